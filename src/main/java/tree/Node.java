package tree;

/**
 * A node of a filter tree; a matcher factory builds the matcher of each node.
 */
public interface Node {
}

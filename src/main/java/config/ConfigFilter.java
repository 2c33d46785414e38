package config;

/**
 * Decides whether a downloaded version description may be used by this app version.
 */
public interface ConfigFilter {

    boolean accept(Object config);
}

package exit;

/**
 * Settings of the exit-app dialog. ExitAppDialog reads none yet.
 */
public class ExitParams {
}

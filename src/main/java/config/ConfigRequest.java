package config;

/**
 * What ConfigManager should load: the data file, the small version file that says whether the
 * data changed, how often to ask the server, which server versions fit this app, and who hears
 * the result. Requests with the same tag can be cancelled together.
 */
public class ConfigRequest {

    private final ConfigLoader dataLoader;
    private final ConfigLoader versionLoader;
    private final UpdatePolicy updatePolicy;
    private final ConfigFilter filter;
    private final ConfigListener listener;
    private final boolean checkUpdate;
    private final String tag;
    private volatile boolean cancelled;

    private ConfigRequest(Builder builder) {
        dataLoader = builder.dataLoader;
        versionLoader = builder.versionLoader;
        updatePolicy = builder.updatePolicy;
        filter = builder.filter;
        listener = builder.listener;
        checkUpdate = builder.checkUpdate;
        tag = builder.tag;
    }

    public ConfigLoader getDataLoader() {
        return dataLoader;
    }

    public ConfigLoader getVersionLoader() {
        return versionLoader;
    }

    public UpdatePolicy getUpdatePolicy() {
        return updatePolicy;
    }

    public ConfigFilter getFilter() {
        return filter;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public boolean isCheckUpdate() {
        return checkUpdate;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }

    public static class Builder {
        private ConfigLoader dataLoader;
        private ConfigLoader versionLoader;
        private UpdatePolicy updatePolicy;
        private ConfigFilter filter;
        private ConfigListener listener;
        private boolean checkUpdate;
        private String tag;

        public Builder setDataLoader(ConfigLoader dataLoader) {
            this.dataLoader = dataLoader;
            return this;
        }

        public Builder setVersionLoader(ConfigLoader versionLoader) {
            this.versionLoader = versionLoader;
            return this;
        }

        public Builder setUpdatePolicy(UpdatePolicy updatePolicy) {
            this.updatePolicy = updatePolicy;
            return this;
        }

        public Builder setFilter(ConfigFilter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * With true, the server is asked for a newer version once the update policy says the
         * local one expired.
         */
        public Builder setCheckUpdate(boolean checkUpdate) {
            this.checkUpdate = checkUpdate;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ConfigRequest build() {
            if (dataLoader == null) {
                throw new IllegalStateException("a data loader is required");
            }
            return new ConfigRequest(this);
        }
    }
}

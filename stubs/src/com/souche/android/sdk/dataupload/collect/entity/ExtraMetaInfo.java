// Stand-in for the private data-upload SDK's ExtraMetaInfo (not on any registry): app channel and
// edition given to UploadManager.init.
package com.souche.android.sdk.dataupload.collect.entity;

public class ExtraMetaInfo {

    private final String appChannel;
    private final String appEdition;

    private ExtraMetaInfo(Builder builder) {
        appChannel = builder.appChannel;
        appEdition = builder.appEdition;
    }

    public static class Builder {
        private String appChannel;
        private String appEdition;

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder setAppEdition(String appEdition) {
            this.appEdition = appEdition;
            return this;
        }

        public ExtraMetaInfo build() {
            return new ExtraMetaInfo(this);
        }
    }
}

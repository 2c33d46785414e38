package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A downloadable resource catalogue read from one config file: background, sticker or decoration
 * groups (each file fills one of the lists).
 */
public class ResourceBean {

    private List<GroupBean> backgrounds;
    private List<GroupBean> stickers;
    private List<GroupBean> decorates;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }

    /**
     * A group of images downloaded together. Its name keys the download and names its folder;
     * the urls are relative to the edit server. A group of stickers that ship with the app has a
     * local sticker group instead of a data list; that part is not passed on in a Parcel.
     */
    public static class GroupBean implements Parcelable {
        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private List<DataListBean> dataList;
        private LocalStickerGroup localStickerGroup;

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public LocalStickerGroup getLocalStickerGroup() {
            return localStickerGroup;
        }

        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeTypedList(dataList);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        /**
         * One image of a group.
         */
        public static class DataListBean implements Parcelable {
            private String url;

            public DataListBean() {
            }

            protected DataListBean(Parcel in) {
                url = in.readString();
            }

            public String getUrl() {
                return url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
            }

            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };
        }

        /**
         * Stickers of a group that are already on the device.
         */
        public static class LocalStickerGroup {
            private List<LocalSticker> stickerList;

            public List<LocalSticker> getStickerList() {
                return stickerList;
            }
        }
    }
}

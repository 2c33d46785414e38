/*
 * Holds the poster template catalogue as plain data, plus Parcelable templates that can be passed
 * between Android components. Each Template can work out its download, save and unzip locations
 * from its relative zip path. Any of the three can be set instead, and an override wins over the
 * derived path. The Parcel constructors read fields in exactly the order writeToParcel writes
 * them, including the nested Location list.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.FileUtils;
import com.prisario.photoeditor.model.download.DownloadUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The poster template catalogue read from the template config: the categories (types) and the
 * templates.
 */
public class TemplateBean {

    /**
     * There are no setters and no empty defaults, so both lists are returned as held and may be
     * null.
     */
    private List<Type> types;
    private List<Template> templates;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * One template category.
     */
    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * One poster template: a zip on the edit server (template) with the background and frame
     * images, its preview, its size in template units and the photo cells (location) placed in
     * that space. The zip is saved under the download Template folder and unzipped beside it
     * unless other paths are set.
     */
    public static class Template implements Parcelable {
        private String type;
        /**
         * The template's zip path, relative to the server; it is also the only field that equals
         * and hashCode use.
         */
        private String template;
        private String preview;
        private int width;
        private int height;
        /**
         * Read from and written to the Parcel as one byte, 1 for true and 0 for false.
         */
        private boolean hot;
        private List<Location> location;
        /**
         * These three stay null unless set, and a null value falls back to the path derived from
         * template.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Template() {
        }

        /**
         * Order matters: this is the order writeToParcel uses, and the three override paths come
         * last. A null path written as a string comes back as null, so the fallbacks still apply
         * after unparcelling.
         */
        protected Template(Parcel in) {
            type = in.readString();
            template = in.readString();
            preview = in.readString();
            width = in.readInt();
            height = in.readInt();
            hot = in.readByte() != 0;
            // Reads the list that writeTypedList wrote; a list written as null comes back null,
            // and getLocation covers that case.
            location = in.createTypedArrayList(Location.CREATOR);
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getTemplate() {
            return template;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isHot() {
            return hot;
        }

        public List<Location> getLocation() {
            // When no cells are held, this returns a new empty list on each call and does not
            // store it, so items added to it are lost.
            return location == null ? new ArrayList<>() : location;
        }

        public String getDownloadPath() {
            // With no override, template is appended to DownloadUrls.BASE_URL. For example, a
            // template of "t/a.zip" gives BASE_URL followed by "t/a.zip".
            return downloadPath != null ? downloadPath : DownloadUrls.BASE_URL + template;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            // The save and unzip paths share the directory DownloadUrls.SAVE_DIR and differ only
            // in the flag passed to FileUtils.getFileName.
            return savePath != null ? savePath : DownloadUrls.SAVE_DIR + FileUtils.getFileName(template, true);
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath != null ? unzipPath : DownloadUrls.SAVE_DIR + FileUtils.getFileName(template, false);
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        @Override
        public boolean equals(Object o) {
            // Two templates are the same when their zip paths match; preview, size, cells and
            // overrides are ignored, and two null paths are equal.
            return this == o || o instanceof Template && Objects.equals(template, ((Template) o).template);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(template);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep in step with the Parcel constructor: type, template, preview, width, height,
            // hot, cells, then the three override paths.
            dest.writeString(type);
            dest.writeString(template);
            dest.writeString(preview);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeByte((byte) (hot ? 1 : 0));
            dest.writeTypedList(location);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel in) {
                return new Template(in);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };

        /**
         * One photo cell of a template, in template units, with the optional mask image (a file
         * of the unzipped template) that shapes it.
         */
        public static class Location implements Parcelable {
            /**
             * The cell's edges, in the same template units as the template's width and height.
             */
            private int left;
            private int top;
            private int right;
            private int bottom;
            /**
             * May be null when the cell has no mask.
             */
            private String mask;

            public Location() {
            }

            /**
             * Reads in the order writeToParcel writes: the four edges, then the mask.
             */
            protected Location(Parcel in) {
                left = in.readInt();
                top = in.readInt();
                right = in.readInt();
                bottom = in.readInt();
                mask = in.readString();
            }

            public int getLeft() {
                return left;
            }

            public int getTop() {
                return top;
            }

            public int getRight() {
                return right;
            }

            public int getBottom() {
                return bottom;
            }

            public String getMask() {
                return mask;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(left);
                dest.writeInt(top);
                dest.writeInt(right);
                dest.writeInt(bottom);
                dest.writeString(mask);
            }

            public static final Creator<Location> CREATOR = new Creator<Location>() {
                @Override
                public Location createFromParcel(Parcel in) {
                    return new Location(in);
                }

                @Override
                public Location[] newArray(int size) {
                    return new Location[size];
                }
            };
        }
    }
}

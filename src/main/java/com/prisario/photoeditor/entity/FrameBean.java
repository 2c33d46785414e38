package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.FileUtils;
import com.prisario.photoeditor.model.download.DownloadUrls;

import java.util.List;
import java.util.Objects;

/**
 * The frame catalogue read from the frame config: the frame categories (types) and the frames.
 */
public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;

    public List<Type> getTypes() {
        return types;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    /**
     * One frame category.
     */
    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * One frame. frame is either a built-in frame (a number or an asset path) or the zip of a
     * downloadable frame on the edit server, e.g. "frame/frame_12.zip"; the zip is saved under
     * the download Frame folder and unzipped beside it. A frame made in the editor from a plain
     * colour has no frame name, only the colour, and pickerColor tells whether the colour came
     * from the colour picker.
     */
    public static class Frame implements Parcelable {
        private String type;
        private String frame;
        private String preview;
        private int color;
        private boolean pickerColor;

        public Frame() {
        }

        public Frame(int color, boolean pickerColor) {
            this.color = color;
            this.pickerColor = pickerColor;
        }

        protected Frame(Parcel in) {
            type = in.readString();
            frame = in.readString();
            preview = in.readString();
            color = in.readInt();
            pickerColor = in.readByte() != 0;
        }

        public String getType() {
            return type;
        }

        public String getFrame() {
            return frame;
        }

        public String getPreview() {
            return preview;
        }

        public int getColor() {
            return color;
        }

        public boolean isPickerColor() {
            return pickerColor;
        }

        public String getDownloadPath() {
            return frame == null ? null : DownloadUrls.connectEditBaseUrl + frame;
        }

        public String getSavePath() {
            return frame == null ? null : DownloadUrls.framePath + FileUtils.getFileName(frame, true);
        }

        public String getUnzipPath() {
            return frame == null ? null : DownloadUrls.framePath + FileUtils.getFileName(frame, false);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Frame)) {
                return false;
            }
            Frame other = (Frame) o;
            return color == other.color && pickerColor == other.pickerColor && Objects.equals(frame, other.frame);
        }

        @Override
        public int hashCode() {
            return Objects.hash(frame, color, pickerColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(frame);
            dest.writeString(preview);
            dest.writeInt(color);
            dest.writeByte((byte) (pickerColor ? 1 : 0));
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}

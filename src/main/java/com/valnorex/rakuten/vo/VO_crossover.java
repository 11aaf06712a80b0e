/*
 * Carries two ints, menu and seq, across Android Parcel boundaries such as Intent extras or
 * Bundles. writeToParcel writes menu then seq, and readFromParcel, reached through CREATOR, reads
 * them back in that order. Any new field must be added at the same position in both methods, or
 * values land in the wrong fields.
 */
package com.valnorex.rakuten.vo;

import android.os.Parcel;
import android.os.Parcelable;

// Object class / data class for Crossover(argument)
public class VO_crossover implements Parcelable {
    public int menu = 0;
    public int seq = 0;

    public VO_crossover(int menu, int seq) {
        this.menu = menu;
        this.seq = seq;
    }

    /**
     * Used only by CREATOR to rebuild an instance from parcel data written by writeToParcel.
     */
    public VO_crossover(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        this.menu = source.readInt();
        this.seq = source.readInt();

    }

    public int getMenu() {
        return menu;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.menu);
        dest.writeInt(this.seq);
    }

    /**
     * Android locates this field by the name CREATOR when unparcelling, so it must stay public
     * static final with this name.
     */
    public static final Creator<VO_crossover> CREATOR = new Creator<VO_crossover>() {
        @Override
        public VO_crossover createFromParcel(Parcel source) {
            return new VO_crossover(source);
        }

        @Override
        public VO_crossover[] newArray(int size) {
            return new VO_crossover[size];
        }

    };

    public static Creator<VO_crossover> getCreator() {
        return CREATOR;
    }

}

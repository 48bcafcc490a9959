/*
 * Creates ViewPager.SavedState objects when Android restores them from a Parcel, reading each with
 * a null class loader and making typed arrays. Each call dereferences owner first, so a null owner
 * throws.
 */
package ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.k_2;
import android.support.v4.view.ViewPager;

public class PagerStateCreator implements Parcelable.Creator {
    public final k_2 owner;

    public PagerStateCreator(k_2 v4PagerAdapter) {
        this.owner = v4PagerAdapter;
    }

    @Override
    public Object[] newArray(int size) {
        this.owner.getClass();
        return new ViewPager.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        this.owner.getClass();
        return new ViewPager.SavedState(source, null);
    }
}

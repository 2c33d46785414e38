/*
 * Arranges the built-in image filters into numbered groups and converts between a filter-set
 * index, that set's filter list and flat positions. getFilterSets gives the eleven sets whose
 * positions are the indices; getFiltersByType turns an index into a group list; getCountBefore
 * adds up the sizes of earlier groups; getAllFilters concatenates the groups into one flat list;
 * indexOfFilter maps a filter and an int type back to an index. Each group getter fills its list
 * lazily in a fixed order and then returns that same list, so callers share it and can change it.
 * The portrait group reuses filter objects from the other groups.
 */
package config.art;

import android.content.Context;

import filter.ImageFilter;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

public class FilterCatalog extends filterbase.BaseFilterCatalog implements editor.FilterProvider {

    /**
     * Portrait group, filled lazily by getPortraitFilters from filter fields that also belong to
     * other groups.
     */
    private final ArrayList portraitFilters = new ArrayList();
    /**
     * Kept only for loading downloaded filters.
     */
    private final Context context;

    public FilterCatalog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int indexOfFilter(ImageFilter filter, int type) {
        // Types from g1Size up to, but not including, g1Size plus the portrait count map to 1.
        // With 12 and 54, that is types 12 to 65.
        int g1Size = this.getGroup1Filters().size();
        if (type < this.getPortraitFilters().size() + g1Size && type >= g1Size) {
            return 1;
        }
        // Otherwise scan set indices 0 to 10 from getFilterSets and return the first whose list
        // holds filter. Because getFiltersByType sends 0 and 8 to the other group, an other-group
        // filter returns 0. A filter listed both in its own group and in the portrait group
        // returns 5 if its group index is above 5.
        for (int i = 0; i < this.getFilterSets().size(); i++) {
            // Skipping 1 leaves group1 to the final fallback, which also returns 1.
            if (i != 1 && this.getFiltersByType(i).contains(filter)) {
                return i;
            }
        }
        // No match falls back to 1.
        return 1;
    }

    @Override
    public List getAllFilters() {
        // Order is group1, portrait, then groups 4, 6, 2, 3, 7, 9, 11, other and 10, so portrait
        // starts right after group1, matching the range tested in indexOfFilter; filters shared
        // with portrait appear twice.
        List local = new ArrayList<>();
        local.addAll(this.getGroup1Filters());
        local.addAll(this.getPortraitFilters());
        local.addAll(this.getType4Filters());
        local.addAll(this.getType6Filters());
        local.addAll(this.getType2Filters());
        local.addAll(this.getType3Filters());
        local.addAll(this.getType7Filters());
        local.addAll(this.getType9Filters());
        local.addAll(this.getType11Filters());
        local.addAll(this.getOtherFilters());
        local.addAll(this.getType10Filters());
        return local;
    }

    @Override
    public List getFilterSets() {
        // Eleven sets built fresh on each call; a set's list position is the type index used by
        // getFiltersByType and indexOfFilter. Letters repeat: P for people and popular, and D for
        // daily and download.
        ArrayList filterSets = new ArrayList<>();
        filterSets.add(new filterset.FilterSet(R.string.filter_set_people, "P", R.drawable.filter_thumb_people, -857707881));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, -869378434));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_food, "F", R.drawable.filter_thumb_food, -862042368));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_colorful, "C", R.drawable.filter_thumb_colorful, -857161984));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_popular, "P", R.drawable.filter_thumb_daily2, -855680884));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, -860863700));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, -868377878));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_download, "D", R.drawable.filter_thumb_download, -872389587));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, -863397859));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, -872415232));
        filterSets.add(new filterset.FilterSet(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, -872390401));
        return filterSets;
    }

    @Override
    public List getDownloadedFilters() {
        // Delegates to the base loader with the context kept at construction.
        return super.loadDownloadedFilters(this.context);
    }

    @Override
    public int getCountBefore(int type) {
        // Sums group sizes for indices below type, through getFiltersByType. With the lists as
        // filled here, getCountBefore(2) is 10 for index 0 (the other group) plus 12 for group1,
        // giving 22; getCountBefore(0) is 0.
        int total = 0;
        for (int i = 0; i < type; i++) {
            total += this.getFiltersByType(i).size();
        }
        return total;
    }

    @Override
    public List getType9Filters() {
        // Filled only while empty, so the first call sets the order and later calls return the
        // same shared list; a list emptied by a caller is refilled here.
        if (type9Filters.isEmpty()) {
            // Eighteen entries; many also feed the portrait group, for example type9Filter17 and
            // type9Filter13.
            type9Filters.add(type9Filter13);
            type9Filters.add(type9Filter5);
            type9Filters.add(type9Filter17);
            type9Filters.add(type9Filter6);
            type9Filters.add(type9Filter9);
            type9Filters.add(type9Filter8);
            type9Filters.add(type9Filter4);
            type9Filters.add(type9Filter11);
            type9Filters.add(type9Filter18);
            type9Filters.add(type9Filter10);
            type9Filters.add(type9Filter1);
            type9Filters.add(type9Filter7);
            type9Filters.add(type9Filter12);
            type9Filters.add(type9Filter2);
            type9Filters.add(type9Filter16);
            type9Filters.add(type9Filter15);
            type9Filters.add(type9Filter14);
            type9Filters.add(type9Filter3);
        }
        return type9Filters;
    }

    @Override
    public List getType10Filters() {
        // Nine entries in fixed order; this group is last in getAllFilters.
        if (type10Filters.isEmpty()) {
            type10Filters.add(type10Filter7);
            type10Filters.add(type10Filter1);
            type10Filters.add(type10Filter8);
            type10Filters.add(type10Filter2);
            type10Filters.add(type10Filter6);
            type10Filters.add(type10Filter5);
            type10Filters.add(type10Filter4);
            type10Filters.add(type10Filter3);
            type10Filters.add(type10Filter9);
        }
        return type10Filters;
    }

    @Override
    public List getType4Filters() {
        // Eighteen entries; a non-empty list is returned as is, without checking its contents.
        if (type4Filters.isEmpty()) {
            type4Filters.add(type4Filter7);
            type4Filters.add(type4Filter11);
            type4Filters.add(type4Filter12);
            type4Filters.add(type4Filter1);
            type4Filters.add(type4Filter15);
            type4Filters.add(type4Filter10);
            type4Filters.add(type4Filter6);
            type4Filters.add(type4Filter8);
            type4Filters.add(type4Filter18);
            type4Filters.add(type4Filter16);
            type4Filters.add(type4Filter2);
            type4Filters.add(type4Filter9);
            type4Filters.add(type4Filter14);
            type4Filters.add(type4Filter3);
            type4Filters.add(type4Filter5);
            type4Filters.add(type4Filter17);
            type4Filters.add(type4Filter13);
            type4Filters.add(type4Filter4);
        }
        return type4Filters;
    }

    @Override
    public List getType6Filters() {
        // Fourteen entries; several of these objects are also added to the portrait group.
        if (type6Filters.isEmpty()) {
            type6Filters.add(type6Filter3);
            type6Filters.add(type6Filter10);
            type6Filters.add(type6Filter2);
            type6Filters.add(type6Filter13);
            type6Filters.add(type6Filter7);
            type6Filters.add(type6Filter11);
            type6Filters.add(type6Filter5);
            type6Filters.add(type6Filter14);
            type6Filters.add(type6Filter8);
            type6Filters.add(type6Filter9);
            type6Filters.add(type6Filter4);
            type6Filters.add(type6Filter1);
            type6Filters.add(type6Filter6);
            type6Filters.add(type6Filter12);
        }
        return type6Filters;
    }

    @Override
    public List getOtherFilters() {
        // Ten entries; getFiltersByType returns this group for 0, 8 and any unlisted type.
        if (otherFilters.isEmpty()) {
            otherFilters.add(otherFilter4);
            otherFilters.add(otherFilter7);
            otherFilters.add(otherFilter6);
            otherFilters.add(otherFilter9);
            otherFilters.add(otherFilter1);
            otherFilters.add(otherFilter3);
            otherFilters.add(otherFilter5);
            otherFilters.add(otherFilter8);
            otherFilters.add(otherFilter2);
            otherFilters.add(otherFilter10);
        }
        return otherFilters;
    }

    @Override
    public List getType3Filters() {
        // Sixteen entries; none of these fields are reused by the portrait group.
        if (type3Filters.isEmpty()) {
            type3Filters.add(type3Filter11);
            type3Filters.add(type3Filter16);
            type3Filters.add(type3Filter4);
            type3Filters.add(type3Filter15);
            type3Filters.add(type3Filter1);
            type3Filters.add(type3Filter5);
            type3Filters.add(type3Filter6);
            type3Filters.add(type3Filter7);
            type3Filters.add(type3Filter10);
            type3Filters.add(type3Filter2);
            type3Filters.add(type3Filter3);
            type3Filters.add(type3Filter13);
            type3Filters.add(type3Filter8);
            type3Filters.add(type3Filter9);
            type3Filters.add(type3Filter12);
            type3Filters.add(type3Filter14);
        }
        return type3Filters;
    }

    @Override
    public List getType2Filters() {
        // Fourteen entries, also not reused by the portrait group.
        if (type2Filters.isEmpty()) {
            type2Filters.add(type2Filter12);
            type2Filters.add(type2Filter13);
            type2Filters.add(type2Filter4);
            type2Filters.add(type2Filter14);
            type2Filters.add(type2Filter2);
            type2Filters.add(type2Filter11);
            type2Filters.add(type2Filter1);
            type2Filters.add(type2Filter8);
            type2Filters.add(type2Filter10);
            type2Filters.add(type2Filter9);
            type2Filters.add(type2Filter3);
            type2Filters.add(type2Filter6);
            type2Filters.add(type2Filter7);
            type2Filters.add(type2Filter5);
        }
        return type2Filters;
    }

    @Override
    public List getType7Filters() {
        // Eighteen entries in fixed order, several also taken into the portrait group.
        if (type7Filters.isEmpty()) {
            type7Filters.add(type7Filter15);
            type7Filters.add(type7Filter2);
            type7Filters.add(type7Filter8);
            type7Filters.add(type7Filter4);
            type7Filters.add(type7Filter3);
            type7Filters.add(type7Filter16);
            type7Filters.add(type7Filter1);
            type7Filters.add(type7Filter11);
            type7Filters.add(type7Filter18);
            type7Filters.add(type7Filter7);
            type7Filters.add(type7Filter14);
            type7Filters.add(type7Filter9);
            type7Filters.add(type7Filter13);
            type7Filters.add(type7Filter6);
            type7Filters.add(type7Filter17);
            type7Filters.add(type7Filter12);
            type7Filters.add(type7Filter5);
            type7Filters.add(type7Filter10);
        }
        return type7Filters;
    }

    @Override
    public List getGroup1Filters() {
        // Twelve entries; this size is where the portrait range begins in indexOfFilter and
        // getAllFilters.
        if (group1Filters.isEmpty()) {
            group1Filters.add(group1Filter11);
            group1Filters.add(group1Filter1);
            group1Filters.add(group1Filter8);
            group1Filters.add(group1Filter12);
            group1Filters.add(group1Filter4);
            group1Filters.add(group1Filter3);
            group1Filters.add(group1Filter6);
            group1Filters.add(group1Filter2);
            group1Filters.add(group1Filter10);
            group1Filters.add(group1Filter5);
            group1Filters.add(group1Filter9);
            group1Filters.add(group1Filter7);
        }
        return group1Filters;
    }

    @Override
    public List getType11Filters() {
        // Seventeen entries; index 11 maps here in getFiltersByType.
        if (type11Filters.isEmpty()) {
            type11Filters.add(type11Filter14);
            type11Filters.add(type11Filter16);
            type11Filters.add(type11Filter10);
            type11Filters.add(type11Filter12);
            type11Filters.add(type11Filter6);
            type11Filters.add(type11Filter4);
            type11Filters.add(type11Filter11);
            type11Filters.add(type11Filter1);
            type11Filters.add(type11Filter17);
            type11Filters.add(type11Filter3);
            type11Filters.add(type11Filter8);
            type11Filters.add(type11Filter15);
            type11Filters.add(type11Filter5);
            type11Filters.add(type11Filter2);
            type11Filters.add(type11Filter13);
            type11Filters.add(type11Filter7);
            type11Filters.add(type11Filter9);
        }
        return type11Filters;
    }

    @Override
    public List getPortraitFilters() {
        // Fifty-four entries drawn from other groups' fields; this order, not the groups' own
        // orders, sets the portrait positions in getAllFilters.
        if (portraitFilters.isEmpty()) {
            portraitFilters.add(type6Filter11);
            portraitFilters.add(group1Filter1);
            portraitFilters.add(type7Filter15);
            portraitFilters.add(type6Filter10);
            portraitFilters.add(type6Filter1);
            portraitFilters.add(type6Filter3);
            portraitFilters.add(type7Filter11);
            portraitFilters.add(type11Filter3);
            portraitFilters.add(type6Filter7);
            portraitFilters.add(type9Filter17);
            portraitFilters.add(type6Filter8);
            portraitFilters.add(type6Filter9);
            portraitFilters.add(type10Filter1);
            portraitFilters.add(type10Filter8);
            portraitFilters.add(type7Filter6);
            portraitFilters.add(type6Filter13);
            portraitFilters.add(type6Filter6);
            portraitFilters.add(type7Filter4);
            portraitFilters.add(type7Filter8);
            portraitFilters.add(type11Filter12);
            portraitFilters.add(type11Filter10);
            portraitFilters.add(type7Filter2);
            portraitFilters.add(type9Filter18);
            portraitFilters.add(type11Filter14);
            portraitFilters.add(type6Filter5);
            portraitFilters.add(type10Filter9);
            portraitFilters.add(type7Filter10);
            portraitFilters.add(otherFilter2);
            portraitFilters.add(otherFilter3);
            portraitFilters.add(otherFilter4);
            portraitFilters.add(type6Filter14);
            portraitFilters.add(type9Filter14);
            portraitFilters.add(type11Filter8);
            portraitFilters.add(otherFilter5);
            portraitFilters.add(otherFilter6);
            portraitFilters.add(type9Filter5);
            portraitFilters.add(type9Filter2);
            portraitFilters.add(otherFilter9);
            portraitFilters.add(otherFilter10);
            portraitFilters.add(type9Filter8);
            portraitFilters.add(type9Filter3);
            portraitFilters.add(type9Filter13);
            portraitFilters.add(type9Filter7);
            portraitFilters.add(type9Filter9);
            portraitFilters.add(type9Filter1);
            portraitFilters.add(type9Filter11);
            portraitFilters.add(otherFilter1);
            portraitFilters.add(type9Filter16);
            portraitFilters.add(type9Filter15);
            portraitFilters.add(type9Filter10);
            portraitFilters.add(otherFilter7);
            portraitFilters.add(otherFilter8);
            portraitFilters.add(type9Filter12);
            portraitFilters.add(type11Filter5);
        }
        return portraitFilters;
    }

    public List getFiltersByType(int type) {
        // Maps a set index to its group list; 0, 8 and any value not tested below, negatives
        // included, fall through to the other group.
        if (type == 5) return this.getPortraitFilters();
        if (type == 1) return this.getGroup1Filters();
        if (type == 4) return this.getType4Filters();
        if (type == 7) return this.getType7Filters();
        if (type == 3) return this.getType3Filters();
        if (type == 2) return this.getType2Filters();
        if (type == 9) return this.getType9Filters();
        if (type == 11) return this.getType11Filters();
        if (type == 6) return this.getType6Filters();
        if (type == 10) return this.getType10Filters();
        return this.getOtherFilters();
    }
}

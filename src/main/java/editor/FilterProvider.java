package editor;

import java.util.List;

import filter.ImageFilter;

/**
 * The editor's filter catalogue: the filter sets, the filters of each group and where a filter
 * belongs.
 */
public interface FilterProvider {

    /**
     * The index of the filter set the filter belongs to; position is the filter's place in
     * {@link #getAllFilters()}.
     */
    int indexOfFilter(ImageFilter filter, int position);

    List getAllFilters();

    List getFilterSets();

    List getDownloadedFilters();

    /**
     * How many filters come before the filters of the given type.
     */
    int getCountBefore(int type);

    List getGroup1Filters();

    List getType2Filters();

    List getType3Filters();

    List getType4Filters();

    List getType6Filters();

    List getType7Filters();

    List getType9Filters();

    List getType10Filters();

    List getType11Filters();

    List getOtherFilters();

    List getPortraitFilters();
}

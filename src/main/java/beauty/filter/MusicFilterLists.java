/*
 * Returns a new list of music filters on each call: a leading more-effect entry with a null
 * bundle, then two entries that each pair a bundle with an mp3 path.
 */
package beauty.filter;

import java.util.ArrayList;

import photo.selfie.camera.makeup.beauty.R;

import model.MusicFilter;

public abstract class MusicFilterLists {

    public static ArrayList getMusicFilters() {
        ArrayList<MusicFilter> filters = new ArrayList<MusicFilter>();

        // Uses the three-argument constructor, unlike the entries after it, which also pass an
        // audio path.
        filters.add(new MusicFilter(R.string.more_effect, R.drawable.vector_more_effect, null));
        filters.add(new MusicFilter(R.string.more_effect1, R.drawable.icon_music_filter01, "musicfilter/douyin_01.bundle", "musicfilter/douyin_01.mp3"));
        filters.add(new MusicFilter(R.string.more_effect2, R.drawable.icon_music_filter02, "musicfilter/douyin_02.bundle", "musicfilter/douyin_02.mp3"));
        return filters;
    }
}

/*
 * Builds every preset filter once, as instance fields initialised in declaration order before the
 * constructor body runs; each field calls preset, which wraps six numbers in a PresetFilter.
 * PresetFilter turns them into one colour matrix in a fixed order: saturation first, then contrast
 * and brightness, then a per-channel scale. ImageFilter.getColorMatrix then weakens that matrix
 * toward the identity by intensity. The group lists start empty and nothing in this class adds to
 * them, so any group layout comes from the class that extends it. loadDownloadedFilters picks out
 * those of the ten type7 DownloadFilter fields whose local file already exists.
 */
package filterbase;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.prisario.photoeditor.model.download.DownloadUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import filter.ImageFilter;
import gpufilter.DownloadFilter;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The preset filters a filter catalogue arranges into groups, and the empty group lists it fills.
 * Each preset is a colour look (saturation, contrast, brightness, then a per-channel tint); the
 * first ten of group 7 are the downloadable lookup-table filters. The filter objects are created
 * once per catalogue, so a filter shown in two groups is the same object in both.
 */
public abstract class BaseFilterCatalog {

    /**
     * Raw lists hold plain Objects; code that casts their entries to ImageFilter (as AdjustFilter
     * does for its list) only works if nothing but filters is added. Because each filter is one
     * shared object, changing the intensity of an entry in one list changes it in every list
     * holding it.
     */
    protected final ArrayList group1Filters = new ArrayList();
    protected final ArrayList type2Filters = new ArrayList();
    protected final ArrayList type3Filters = new ArrayList();
    protected final ArrayList type4Filters = new ArrayList();
    protected final ArrayList type6Filters = new ArrayList();
    protected final ArrayList type7Filters = new ArrayList();
    protected final ArrayList type9Filters = new ArrayList();
    protected final ArrayList type10Filters = new ArrayList();
    protected final ArrayList type11Filters = new ArrayList();
    protected final ArrayList otherFilters = new ArrayList();

    /**
     * Group 1 presets all lower saturation (0.722 rising to 0.977) and raise contrast (1.1 to
     * 1.2). Worked for group1Filter1 on mid grey 128: saturation keeps grey at 128, offset is 128
     * * (1 - 1.1) - 7 = -19.8, so 128 * 1.1 - 19.8 = 121; the tint then gives red 121 * 0.922 ≈
     * 111.6, green ≈ 119.9, blue ≈ 128.0, a slightly darker, bluer grey.
     */
    protected final ImageFilter group1Filter1 = preset(R.drawable.p3_filter_group1_1, 0.722f, 1.1f, -7f, 0.922f, 0.991f, 1.058f);
    protected final ImageFilter group1Filter2 = preset(R.drawable.p3_filter_group1_2, 0.746f, 1.109f, -4f, 0.942f, 1.019f, 1.01f);
    protected final ImageFilter group1Filter3 = preset(R.drawable.p3_filter_group1_3, 0.769f, 1.118f, -1f, 0.962f, 0.964f, 1.05f);
    protected final ImageFilter group1Filter4 = preset(R.drawable.p3_filter_group1_4, 0.792f, 1.127f, 2f, 0.901f, 1.019f, 1.046f);
    protected final ImageFilter group1Filter5 = preset(R.drawable.p3_filter_group1_5, 0.815f, 1.136f, -10f, 0.963f, 0.987f, 0.987f);
    protected final ImageFilter group1Filter6 = preset(R.drawable.p3_filter_group1_6, 0.838f, 1.145f, -7f, 0.906f, 0.942f, 1.055f);
    protected final ImageFilter group1Filter7 = preset(R.drawable.p3_filter_group1_7, 0.862f, 1.155f, -4f, 0.883f, 1.018f, 0.971f);
    protected final ImageFilter group1Filter8 = preset(R.drawable.p3_filter_group1_8, 0.885f, 1.164f, -1f, 0.964f, 0.927f, 0.994f);
    protected final ImageFilter group1Filter9 = preset(R.drawable.p3_filter_group1_9, 0.908f, 1.173f, 2f, 0.866f, 0.982f, 1.054f);
    protected final ImageFilter group1Filter10 = preset(R.drawable.p3_filter_group1_10, 0.931f, 1.182f, -10f, 0.956f, 1.018f, 0.948f);
    protected final ImageFilter group1Filter11 = preset(R.drawable.p3_filter_group1_11, 0.954f, 1.191f, -7f, 0.941f, 0.905f, 1.053f);
    protected final ImageFilter group1Filter12 = preset(R.drawable.p3_filter_group1_12, 0.977f, 1.2f, -4f, 0.845f, 1.018f, 0.992f);
    /**
     * Type 2 presets raise saturation (1.062 to 1.438) with contrast from 1.0 to 1.1, and every
     * blue scale here is below 1, so each one lowers blue relative to the other channels.
     */
    protected final ImageFilter type2Filter1 = preset(R.drawable.p3_filter_type2_1, 1.062f, 1.0f, 3f, 1.037f, 0.991f, 0.904f);
    protected final ImageFilter type2Filter2 = preset(R.drawable.p3_filter_type2_2, 1.091f, 1.008f, 6f, 1.057f, 1.019f, 0.858f);
    protected final ImageFilter type2Filter3 = preset(R.drawable.p3_filter_type2_3, 1.12f, 1.015f, 9f, 1.076f, 0.967f, 0.899f);
    protected final ImageFilter type2Filter4 = preset(R.drawable.p3_filter_type2_4, 1.149f, 1.023f, 12f, 1.017f, 1.019f, 0.896f);
    protected final ImageFilter type2Filter5 = preset(R.drawable.p3_filter_type2_5, 1.178f, 1.031f, 0f, 1.075f, 0.989f, 0.842f);
    protected final ImageFilter type2Filter6 = preset(R.drawable.p3_filter_type2_6, 1.207f, 1.038f, 3f, 1.021f, 0.948f, 0.907f);
    protected final ImageFilter type2Filter7 = preset(R.drawable.p3_filter_type2_7, 1.236f, 1.046f, 6f, 1.0f, 1.018f, 0.831f);
    protected final ImageFilter type2Filter8 = preset(R.drawable.p3_filter_type2_8, 1.264f, 1.054f, 9f, 1.073f, 0.935f, 0.853f);
    protected final ImageFilter type2Filter9 = preset(R.drawable.p3_filter_type2_9, 1.293f, 1.062f, 12f, 0.984f, 0.985f, 0.909f);
    protected final ImageFilter type2Filter10 = preset(R.drawable.p3_filter_type2_10, 1.322f, 1.069f, 0f, 1.065f, 1.018f, 0.814f);
    protected final ImageFilter type2Filter11 = preset(R.drawable.p3_filter_type2_11, 1.351f, 1.077f, 3f, 1.05f, 0.916f, 0.91f);
    protected final ImageFilter type2Filter12 = preset(R.drawable.p3_filter_type2_12, 1.38f, 1.085f, 6f, 0.964f, 1.018f, 0.856f);
    protected final ImageFilter type2Filter13 = preset(R.drawable.p3_filter_type2_13, 1.409f, 1.092f, 9f, 1.071f, 0.927f, 0.798f);
    protected final ImageFilter type2Filter14 = preset(R.drawable.p3_filter_type2_14, 1.438f, 1.1f, 12f, 0.95f, 0.908f, 0.912f);
    /**
     * Type 3 has the strongest saturation of the presets (1.317 to 1.782). In every entry one
     * channel scale is exactly 1.0 and the other two are at or below 1, so the tint never lifts a
     * channel, only darkens the other two.
     */
    protected final ImageFilter type3Filter1 = preset(R.drawable.p3_filter_type3_1, 1.317f, 1.05f, 1f, 0.96f, 0.972f, 1.0f);
    protected final ImageFilter type3Filter2 = preset(R.drawable.p3_filter_type3_2, 1.349f, 1.057f, 4f, 0.981f, 1.0f, 0.955f);
    protected final ImageFilter type3Filter3 = preset(R.drawable.p3_filter_type3_3, 1.38f, 1.063f, 7f, 1.0f, 0.949f, 0.994f);
    protected final ImageFilter type3Filter4 = preset(R.drawable.p3_filter_type3_4, 1.41f, 1.07f, 10f, 0.944f, 1.0f, 0.991f);
    protected final ImageFilter type3Filter5 = preset(R.drawable.p3_filter_type3_5, 1.442f, 1.077f, -2f, 1.0f, 0.972f, 0.939f);
    protected final ImageFilter type3Filter6 = preset(R.drawable.p3_filter_type3_6, 1.472f, 1.083f, 1f, 0.95f, 0.933f, 1.0f);
    protected final ImageFilter type3Filter7 = preset(R.drawable.p3_filter_type3_7, 1.504f, 1.09f, 4f, 0.931f, 1.0f, 0.928f);
    protected final ImageFilter type3Filter8 = preset(R.drawable.p3_filter_type3_8, 1.534f, 1.097f, 7f, 1.0f, 0.923f, 0.949f);
    protected final ImageFilter type3Filter9 = preset(R.drawable.p3_filter_type3_9, 1.566f, 1.103f, 10f, 0.917f, 0.969f, 1.0f);
    protected final ImageFilter type3Filter10 = preset(R.drawable.p3_filter_type3_10, 1.597f, 1.11f, -2f, 0.993f, 1.0f, 0.912f);
    protected final ImageFilter type3Filter11 = preset(R.drawable.p3_filter_type3_11, 1.628f, 1.117f, 1f, 0.98f, 0.907f, 1.0f);
    protected final ImageFilter type3Filter12 = preset(R.drawable.p3_filter_type3_12, 1.658f, 1.123f, 4f, 0.901f, 1.0f, 0.95f);
    protected final ImageFilter type3Filter13 = preset(R.drawable.p3_filter_type3_13, 1.689f, 1.13f, 7f, 1.0f, 0.917f, 0.896f);
    protected final ImageFilter type3Filter14 = preset(R.drawable.p3_filter_type3_14, 1.72f, 1.137f, 10f, 0.891f, 0.9f, 1.0f);
    protected final ImageFilter type3Filter15 = preset(R.drawable.p3_filter_type3_15, 1.751f, 1.143f, -2f, 0.929f, 1.0f, 0.885f);
    protected final ImageFilter type3Filter16 = preset(R.drawable.p3_filter_type3_16, 1.782f, 1.15f, 1f, 1.0f, 0.88f, 0.961f);
    /**
     * Type 4 presets move saturation from 0.935 to 1.265 and contrast from 1.03 to 1.13, with
     * brightness cycling through 5, 8, 11, 14 and 2.
     */
    protected final ImageFilter type4Filter1 = preset(R.drawable.p3_filter_type4_1, 0.935f, 1.03f, 5f, 0.989f, 0.972f, 0.981f);
    protected final ImageFilter type4Filter2 = preset(R.drawable.p3_filter_type4_2, 0.954f, 1.036f, 8f, 1.01f, 1.0f, 0.936f);
    protected final ImageFilter type4Filter3 = preset(R.drawable.p3_filter_type4_3, 0.974f, 1.042f, 11f, 1.029f, 0.951f, 0.975f);
    protected final ImageFilter type4Filter4 = preset(R.drawable.p3_filter_type4_4, 0.993f, 1.048f, 14f, 0.974f, 1.0f, 0.972f);
    protected final ImageFilter type4Filter5 = preset(R.drawable.p3_filter_type4_5, 1.013f, 1.054f, 2f, 1.028f, 0.973f, 0.922f);
    protected final ImageFilter type4Filter6 = preset(R.drawable.p3_filter_type4_6, 1.032f, 1.059f, 5f, 0.98f, 0.936f, 0.981f);
    protected final ImageFilter type4Filter7 = preset(R.drawable.p3_filter_type4_7, 1.051f, 1.065f, 8f, 0.963f, 1.0f, 0.913f);
    protected final ImageFilter type4Filter8 = preset(R.drawable.p3_filter_type4_8, 1.071f, 1.071f, 11f, 1.028f, 0.927f, 0.933f);
    protected final ImageFilter type4Filter9 = preset(R.drawable.p3_filter_type4_9, 1.09f, 1.077f, 14f, 0.95f, 0.971f, 0.982f);
    protected final ImageFilter type4Filter10 = preset(R.drawable.p3_filter_type4_10, 1.11f, 1.083f, 2f, 1.021f, 1.0f, 0.899f);
    protected final ImageFilter type4Filter11 = preset(R.drawable.p3_filter_type4_11, 1.129f, 1.089f, 5f, 1.009f, 0.913f, 0.982f);
    protected final ImageFilter type4Filter12 = preset(R.drawable.p3_filter_type4_12, 1.149f, 1.095f, 8f, 0.935f, 1.0f, 0.936f);
    protected final ImageFilter type4Filter13 = preset(R.drawable.p3_filter_type4_13, 1.168f, 1.101f, 11f, 1.027f, 0.923f, 0.885f);
    protected final ImageFilter type4Filter14 = preset(R.drawable.p3_filter_type4_14, 1.187f, 1.106f, 14f, 0.926f, 0.908f, 0.982f);
    protected final ImageFilter type4Filter15 = preset(R.drawable.p3_filter_type4_15, 1.207f, 1.112f, 2f, 0.961f, 1.0f, 0.876f);
    protected final ImageFilter type4Filter16 = preset(R.drawable.p3_filter_type4_16, 1.226f, 1.118f, 5f, 1.027f, 0.889f, 0.946f);
    protected final ImageFilter type4Filter17 = preset(R.drawable.p3_filter_type4_17, 1.246f, 1.124f, 8f, 0.911f, 0.996f, 0.982f);
    protected final ImageFilter type4Filter18 = preset(R.drawable.p3_filter_type4_18, 1.265f, 1.13f, 11f, 1.026f, 0.969f, 0.862f);
    /**
     * Type 6 contrast runs from 0.93 up to 1.03; below 1 the offset turns positive and pulls
     * values toward grey. For type6Filter1: offset = 128 * (1 - 0.93) + 3 = 11.96, so black
     * becomes about 12 and white 255 * 0.93 + 11.96 ≈ 249 before the tint.
     */
    protected final ImageFilter type6Filter1 = preset(R.drawable.p3_filter_type6_1, 0.807f, 0.93f, 3f, 0.979f, 1.01f, 0.981f);
    protected final ImageFilter type6Filter2 = preset(R.drawable.p3_filter_type6_2, 0.829f, 0.938f, 6f, 1.0f, 1.038f, 0.935f);
    protected final ImageFilter type6Filter3 = preset(R.drawable.p3_filter_type6_3, 0.851f, 0.945f, 9f, 1.019f, 0.986f, 0.975f);
    protected final ImageFilter type6Filter4 = preset(R.drawable.p3_filter_type6_4, 0.873f, 0.953f, 12f, 0.96f, 1.038f, 0.971f);
    protected final ImageFilter type6Filter5 = preset(R.drawable.p3_filter_type6_5, 0.895f, 0.961f, 0f, 1.019f, 1.008f, 0.917f);
    protected final ImageFilter type6Filter6 = preset(R.drawable.p3_filter_type6_6, 0.917f, 0.968f, 3f, 0.965f, 0.966f, 0.981f);
    protected final ImageFilter type6Filter7 = preset(R.drawable.p3_filter_type6_7, 0.939f, 0.976f, 6f, 0.945f, 1.037f, 0.905f);
    protected final ImageFilter type6Filter8 = preset(R.drawable.p3_filter_type6_8, 0.961f, 0.984f, 9f, 1.018f, 0.954f, 0.926f);
    protected final ImageFilter type6Filter9 = preset(R.drawable.p3_filter_type6_9, 0.983f, 0.992f, 12f, 0.929f, 1.003f, 0.982f);
    protected final ImageFilter type6Filter10 = preset(R.drawable.p3_filter_type6_10, 1.005f, 0.999f, 0f, 1.01f, 1.036f, 0.887f);
    protected final ImageFilter type6Filter11 = preset(R.drawable.p3_filter_type6_11, 1.027f, 1.007f, 3f, 0.996f, 0.934f, 0.982f);
    protected final ImageFilter type6Filter12 = preset(R.drawable.p3_filter_type6_12, 1.049f, 1.015f, 6f, 0.91f, 1.036f, 0.928f);
    protected final ImageFilter type6Filter13 = preset(R.drawable.p3_filter_type6_13, 1.071f, 1.022f, 9f, 1.018f, 0.945f, 0.868f);
    protected final ImageFilter type6Filter14 = preset(R.drawable.p3_filter_type6_14, 1.092f, 1.03f, 12f, 0.898f, 0.926f, 0.982f);
    /**
     * These ten take only a thumbnail and an entry of DownloadUrls.filterLutUrls, no preset
     * numbers; the array must hold at least ten entries or building the catalogue throws an
     * ArrayIndexOutOfBoundsException in these initialisers.
     */
    protected final ImageFilter type7Filter1 = new DownloadFilter(R.drawable.p3_filter_type7_1, DownloadUrls.filterLutUrls[0]);
    protected final ImageFilter type7Filter2 = new DownloadFilter(R.drawable.p3_filter_type7_2, DownloadUrls.filterLutUrls[1]);
    protected final ImageFilter type7Filter3 = new DownloadFilter(R.drawable.p3_filter_type7_3, DownloadUrls.filterLutUrls[2]);
    protected final ImageFilter type7Filter4 = new DownloadFilter(R.drawable.p3_filter_type7_4, DownloadUrls.filterLutUrls[3]);
    protected final ImageFilter type7Filter5 = new DownloadFilter(R.drawable.p3_filter_type7_5, DownloadUrls.filterLutUrls[4]);
    protected final ImageFilter type7Filter6 = new DownloadFilter(R.drawable.p3_filter_type7_6, DownloadUrls.filterLutUrls[5]);
    protected final ImageFilter type7Filter7 = new DownloadFilter(R.drawable.p3_filter_type7_7, DownloadUrls.filterLutUrls[6]);
    protected final ImageFilter type7Filter8 = new DownloadFilter(R.drawable.p3_filter_type7_8, DownloadUrls.filterLutUrls[7]);
    protected final ImageFilter type7Filter9 = new DownloadFilter(R.drawable.p3_filter_type7_9, DownloadUrls.filterLutUrls[8]);
    protected final ImageFilter type7Filter10 = new DownloadFilter(R.drawable.p3_filter_type7_10, DownloadUrls.filterLutUrls[9]);
    /**
     * The remaining type 7 entries are ordinary presets, so group 7 mixes the ten DownloadFilter
     * objects with eight matrix filters.
     */
    protected final ImageFilter type7Filter11 = preset(R.drawable.p3_filter_type7_11, 1.078f, 1.129f, -3f, 0.982f, 0.895f, 1.037f);
    protected final ImageFilter type7Filter12 = preset(R.drawable.p3_filter_type7_12, 1.096f, 1.135f, 0f, 0.908f, 0.982f, 0.99f);
    protected final ImageFilter type7Filter13 = preset(R.drawable.p3_filter_type7_13, 1.115f, 1.141f, 3f, 1.0f, 0.905f, 0.94f);
    protected final ImageFilter type7Filter14 = preset(R.drawable.p3_filter_type7_14, 1.133f, 1.146f, 6f, 0.899f, 0.89f, 1.036f);
    protected final ImageFilter type7Filter15 = preset(R.drawable.p3_filter_type7_15, 1.152f, 1.152f, -6f, 0.934f, 0.982f, 0.93f);
    protected final ImageFilter type7Filter16 = preset(R.drawable.p3_filter_type7_16, 1.17f, 1.158f, -3f, 1.0f, 0.872f, 0.999f);
    protected final ImageFilter type7Filter17 = preset(R.drawable.p3_filter_type7_17, 1.189f, 1.164f, 0f, 0.885f, 0.978f, 1.035f);
    protected final ImageFilter type7Filter18 = preset(R.drawable.p3_filter_type7_18, 1.208f, 1.17f, 3f, 1.0f, 0.952f, 0.915f);
    /**
     * Type 9 sets saturation 0, so the first step makes every pixel grey (R = G = B); the tint
     * then colours that grey, giving a toned monochrome. Entries 1, 6, 11 and 16 have tint 1, 1, 1
     * and stay plain grey. Contrast steps through 1.0, 1.05, 1.1 and 1.15 in blocks of five while
     * the five tints repeat.
     */
    protected final ImageFilter type9Filter1 = preset(R.drawable.p3_filter_type9_1, 0.0f, 1.0f, 0.0f, 1f, 1f, 1f);
    protected final ImageFilter type9Filter2 = preset(R.drawable.p3_filter_type9_2, 0.0f, 1.0f, 6.0f, 1.08f, 1.0f, 0.86f);
    protected final ImageFilter type9Filter3 = preset(R.drawable.p3_filter_type9_3, 0.0f, 1.0f, -6.0f, 0.92f, 0.98f, 1.1f);
    protected final ImageFilter type9Filter4 = preset(R.drawable.p3_filter_type9_4, 0.0f, 1.0f, 0.0f, 0.96f, 1.04f, 0.96f);
    protected final ImageFilter type9Filter5 = preset(R.drawable.p3_filter_type9_5, 0.0f, 1.0f, 6.0f, 1.04f, 1.0f, 0.94f);
    protected final ImageFilter type9Filter6 = preset(R.drawable.p3_filter_type9_6, 0.0f, 1.05f, -6.0f, 1f, 1f, 1f);
    protected final ImageFilter type9Filter7 = preset(R.drawable.p3_filter_type9_7, 0.0f, 1.05f, 0.0f, 1.08f, 1.0f, 0.86f);
    protected final ImageFilter type9Filter8 = preset(R.drawable.p3_filter_type9_8, 0.0f, 1.05f, 6.0f, 0.92f, 0.98f, 1.1f);
    protected final ImageFilter type9Filter9 = preset(R.drawable.p3_filter_type9_9, 0.0f, 1.05f, -6.0f, 0.96f, 1.04f, 0.96f);
    protected final ImageFilter type9Filter10 = preset(R.drawable.p3_filter_type9_10, 0.0f, 1.05f, 0.0f, 1.04f, 1.0f, 0.94f);
    protected final ImageFilter type9Filter11 = preset(R.drawable.p3_filter_type9_11, 0.0f, 1.1f, 6.0f, 1f, 1f, 1f);
    protected final ImageFilter type9Filter12 = preset(R.drawable.p3_filter_type9_12, 0.0f, 1.1f, -6.0f, 1.08f, 1.0f, 0.86f);
    protected final ImageFilter type9Filter13 = preset(R.drawable.p3_filter_type9_13, 0.0f, 1.1f, 0.0f, 0.92f, 0.98f, 1.1f);
    protected final ImageFilter type9Filter14 = preset(R.drawable.p3_filter_type9_14, 0.0f, 1.1f, 6.0f, 0.96f, 1.04f, 0.96f);
    protected final ImageFilter type9Filter15 = preset(R.drawable.p3_filter_type9_15, 0.0f, 1.1f, -6.0f, 1.04f, 1.0f, 0.94f);
    protected final ImageFilter type9Filter16 = preset(R.drawable.p3_filter_type9_16, 0.0f, 1.15f, 0.0f, 1f, 1f, 1f);
    protected final ImageFilter type9Filter17 = preset(R.drawable.p3_filter_type9_17, 0.0f, 1.15f, 6.0f, 1.08f, 1.0f, 0.86f);
    protected final ImageFilter type9Filter18 = preset(R.drawable.p3_filter_type9_18, 0.0f, 1.15f, -6.0f, 0.92f, 0.98f, 1.1f);
    /**
     * Every blue scale in type 10 is above 1 (1.008 to 1.115), so each of these lifts blue
     * relative to red.
     */
    protected final ImageFilter type10Filter1 = preset(R.drawable.p3_filter_type10_1, 0.977f, 1.0f, 1f, 0.883f, 0.972f, 1.115f);
    protected final ImageFilter type10Filter2 = preset(R.drawable.p3_filter_type10_2, 1.021f, 1.012f, 4f, 0.903f, 1.0f, 1.064f);
    protected final ImageFilter type10Filter3 = preset(R.drawable.p3_filter_type10_3, 1.064f, 1.025f, 7f, 0.925f, 0.94f, 1.105f);
    protected final ImageFilter type10Filter4 = preset(R.drawable.p3_filter_type10_4, 1.107f, 1.038f, 10f, 0.856f, 1.0f, 1.1f);
    protected final ImageFilter type10Filter5 = preset(R.drawable.p3_filter_type10_5, 1.15f, 1.05f, -2f, 0.926f, 0.963f, 1.03f);
    protected final ImageFilter type10Filter6 = preset(R.drawable.p3_filter_type10_6, 1.193f, 1.062f, 1f, 0.86f, 0.91f, 1.109f);
    protected final ImageFilter type10Filter7 = preset(R.drawable.p3_filter_type10_7, 1.236f, 1.075f, 4f, 0.832f, 1.0f, 1.008f);
    protected final ImageFilter type10Filter8 = preset(R.drawable.p3_filter_type10_8, 1.279f, 1.088f, 7f, 0.929f, 0.89f, 1.034f);
    protected final ImageFilter type10Filter9 = preset(R.drawable.p3_filter_type10_9, 1.322f, 1.1f, 10f, 0.81f, 0.955f, 1.106f);
    /**
     * Type 11 keeps contrast at or below 1 (0.9 to 1.0) and adds the largest brightness range of
     * the presets, 4 to 16, so these lighten and flatten.
     */
    protected final ImageFilter type11Filter1 = preset(R.drawable.p3_filter_type11_1, 0.765f, 0.9f, 7f, 0.998f, 0.972f, 1.019f);
    protected final ImageFilter type11Filter2 = preset(R.drawable.p3_filter_type11_2, 0.782f, 0.906f, 10f, 1.019f, 1.0f, 0.974f);
    protected final ImageFilter type11Filter3 = preset(R.drawable.p3_filter_type11_3, 0.799f, 0.912f, 13f, 1.038f, 0.95f, 1.013f);
    protected final ImageFilter type11Filter4 = preset(R.drawable.p3_filter_type11_4, 0.816f, 0.919f, 16f, 0.983f, 1.0f, 1.01f);
    protected final ImageFilter type11Filter5 = preset(R.drawable.p3_filter_type11_5, 0.832f, 0.925f, 4f, 1.038f, 0.972f, 0.959f);
    protected final ImageFilter type11Filter6 = preset(R.drawable.p3_filter_type11_6, 0.849f, 0.931f, 7f, 0.989f, 0.935f, 1.019f);
    protected final ImageFilter type11Filter7 = preset(R.drawable.p3_filter_type11_7, 0.866f, 0.938f, 10f, 0.97f, 1.0f, 0.949f);
    protected final ImageFilter type11Filter8 = preset(R.drawable.p3_filter_type11_8, 0.883f, 0.944f, 13f, 1.037f, 0.925f, 0.969f);
    protected final ImageFilter type11Filter9 = preset(R.drawable.p3_filter_type11_9, 0.9f, 0.95f, 16f, 0.957f, 0.97f, 1.018f);
    protected final ImageFilter type11Filter10 = preset(R.drawable.p3_filter_type11_10, 0.917f, 0.956f, 4f, 1.03f, 1.0f, 0.933f);
    protected final ImageFilter type11Filter11 = preset(R.drawable.p3_filter_type11_11, 0.934f, 0.962f, 7f, 1.017f, 0.91f, 1.018f);
    protected final ImageFilter type11Filter12 = preset(R.drawable.p3_filter_type11_12, 0.951f, 0.969f, 10f, 0.941f, 1.0f, 0.97f);
    protected final ImageFilter type11Filter13 = preset(R.drawable.p3_filter_type11_13, 0.968f, 0.975f, 13f, 1.036f, 0.92f, 0.918f);
    protected final ImageFilter type11Filter14 = preset(R.drawable.p3_filter_type11_14, 0.984f, 0.981f, 16f, 0.931f, 0.904f, 1.018f);
    protected final ImageFilter type11Filter15 = preset(R.drawable.p3_filter_type11_15, 1.001f, 0.987f, 4f, 0.967f, 1.0f, 0.908f);
    protected final ImageFilter type11Filter16 = preset(R.drawable.p3_filter_type11_16, 1.018f, 0.994f, 7f, 1.035f, 0.885f, 0.98f);
    protected final ImageFilter type11Filter17 = preset(R.drawable.p3_filter_type11_17, 1.035f, 1.0f, 10f, 0.915f, 0.996f, 1.018f);
    /**
     * The last ten presets, with saturation from 0.892 to 1.208 and contrast near 1 (0.97 to
     * 1.07).
     */
    protected final ImageFilter otherFilter1 = preset(R.drawable.p3_filter_other_1, 0.892f, 0.97f, 7f, 1.018f, 0.981f, 0.971f);
    protected final ImageFilter otherFilter2 = preset(R.drawable.p3_filter_other_2, 0.927f, 0.981f, 10f, 1.037f, 1.01f, 0.923f);
    protected final ImageFilter otherFilter3 = preset(R.drawable.p3_filter_other_3, 0.963f, 0.992f, 13f, 1.057f, 0.952f, 0.965f);
    protected final ImageFilter otherFilter4 = preset(R.drawable.p3_filter_other_4, 0.997f, 1.003f, 16f, 0.989f, 1.009f, 0.961f);
    protected final ImageFilter otherFilter5 = preset(R.drawable.p3_filter_other_5, 1.032f, 1.014f, 4f, 1.055f, 0.974f, 0.897f);
    protected final ImageFilter otherFilter6 = preset(R.drawable.p3_filter_other_6, 1.067f, 1.026f, 7f, 0.991f, 0.925f, 0.973f);
    protected final ImageFilter otherFilter7 = preset(R.drawable.p3_filter_other_7, 1.103f, 1.037f, 10f, 0.965f, 1.009f, 0.879f);
    protected final ImageFilter otherFilter8 = preset(R.drawable.p3_filter_other_8, 1.137f, 1.048f, 13f, 1.054f, 0.907f, 0.905f);
    protected final ImageFilter otherFilter9 = preset(R.drawable.p3_filter_other_9, 1.173f, 1.059f, 16f, 0.942f, 0.968f, 0.973f);
    protected final ImageFilter otherFilter10 = preset(R.drawable.p3_filter_other_10, 1.208f, 1.07f, 4f, 1.043f, 1.009f, 0.854f);

    /**
     * By the time this body runs every preset and DownloadFilter field above already exists; the
     * context is not stored.
     */
    protected BaseFilterCatalog(Context context) {
    }

    /**
     * The lookup-table filters whose table has been downloaded.
     */
    protected List loadDownloadedFilters(Context context) {
        // A new list on every call, so callers may change it without touching the catalogue's
        // fields.
        List list = new ArrayList();
        // The order of this array fixes the order of the result: type7Filter1 first, type7Filter10
        // last, skipping the missing ones.
        for (ImageFilter filter : new ImageFilter[]{type7Filter1, type7Filter2, type7Filter3, type7Filter4,
                type7Filter5, type7Filter6, type7Filter7, type7Filter8, type7Filter9, type7Filter10}) {
            // The cast holds because the array holds only the ten fields built as DownloadFilter.
            // Only the existence of the file is checked, on the calling thread, and not its
            // contents.
            if (new File(((DownloadFilter) filter).getLocalPath()).exists()) {
                list.add(filter);
            }
        }
        // Empty when none of the ten local files exists.
        return list;
    }

    /**
     * Static, so the field initialisers can call it while the object is still being built; it only
     * forwards its arguments in the same order.
     */
    private static ImageFilter preset(int thumbResId, float saturation, float contrast, float brightness,
                                      float red, float green, float blue) {
        return new PresetFilter(thumbResId, saturation, contrast, brightness, red, green, blue);
    }

    /**
     * A colour look: saturation (0 grey, 1 unchanged), contrast around mid grey, brightness added
     * to each channel (-255..255) and a scale per channel.
     */
    static class PresetFilter extends ImageFilter {
        /**
         * Passed to ColorMatrix.setSaturation: 0 makes grey, 1 leaves colours, values above 1
         * strengthen them.
         */
        private final float saturation;
        private final float contrast;
        private final float brightness;
        private final float red;
        private final float green;
        private final float blue;

        /**
         * Name resource 0 means the preset has no name string. The ImageFilter constructor sets
         * intensity from getDefaultIntensity, 100 for this class, so a new preset starts at full
         * effect.
         */
        PresetFilter(int thumbResId, float saturation, float contrast, float brightness, float red, float green, float blue) {
            super(0, thumbResId);
            this.saturation = saturation;
            this.contrast = contrast;
            this.brightness = brightness;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        /**
         * A fresh matrix on each call; it is never null, so ImageFilter.getColorMatrix returns it
         * whole at intensity 100, mixes it with the identity below that, and returns null only at
         * intensity 0.
         */
        @Override
        protected ColorMatrix createColorMatrix() {
            ColorMatrix matrix = new ColorMatrix();
            // setSaturation overwrites the whole matrix, so it has to be the first step; doing it
            // after the contrast step would wipe that step out.
            matrix.setSaturation(saturation);
            // The 128 * (1 - contrast) term keeps mid grey fixed under contrast alone: 128 * c +
            // 128 * (1 - c) = 128 for any c. Brightness is added after the scaling, so contrast
            // does not scale it.
            float offset = 128f * (1 - contrast) + brightness;
            // postConcat applies the new matrix after the current one, so contrast and brightness
            // act on the already saturated colours.
            matrix.postConcat(new ColorMatrix(new float[]{
                    contrast, 0, 0, 0, offset,
                    0, contrast, 0, 0, offset,
                    0, 0, contrast, 0, offset,
                    0, 0, 0, 1, 0}));
            // The per-channel scale comes last, so it also multiplies the brightness offset: with
            // red 0.922 a brightness of -7 ends up as about -6.45 in red.
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(red, green, blue, 1);
            matrix.postConcat(tint);
            // At intensity 50 ImageFilter.mix halves each element's distance from the identity;
            // the offset of group1Filter1 becomes about -9.9, while each channel scale is also
            // pulled halfway back toward 1.
            return matrix;
        }
    }
}

/*
 * Builds the preset lists behind the beauty controls: face-shape items, skin adjustment items, a
 * grouped filter list and makeup filters. Each entry pairs an effect key with an icon resource, a
 * name resource and a numeric range. Every list is built fresh on each call through two helpers
 * that copy the arguments into a BeautyItem or FilterItem and start each item's current value at
 * its preset. The filter list is laid out in contiguous groups whose starting indices are repeated
 * in getFilterCategories, and debug builds check the running group sizes so the two stay in step.
 * Only the category list is cached, in a static field filled on first use.
 */
package beauty.filter;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.DebugLog;

import java.util.ArrayList;
import java.util.List;

import filter.FilterItem;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Holds only static factories and a nested category type; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class BeautyPresets {

	/**
	 * 美型列表
	 */
	public static List createBeautyShapes() {
		// All 25 shape items use type 1 and a maximum of 1.0; their off values are either 0.0 or
		// 0.5, and their presets range from 0.0 to 0.5.
		List list = new ArrayList();
		list.add(createBeautyItem(1, "cheek_thinning", R.drawable.vector_cheek_thinning, R.string.beauty_box_cheek_thinning, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_lower_jaw", R.drawable.vector_lower_jaw, R.string.beauty_box_lower_jaw, 1.0f, 0.0f, 0.0f));
		// Items like this one pass 0.5 as both off and preset, so they start at their off value;
		// intensity_mouth below differs, with off 0.5 but preset 0.4.
		list.add(createBeautyItem(1, "intensity_lip_thick", R.drawable.vector_lip_thick, R.string.beauty_lip_thick, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_mouth", R.drawable.vector_intensity_mouth, R.string.beauty_box_intensity_mouth, 1.0f, 0.5f, 0.4f));
		list.add(createBeautyItem(1, "cheek_narrow_mode2", R.drawable.vector_cheek_narrow, R.string.beauty_box_cheek_narrow, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_nose_mode2", R.drawable.vector_intensity_nose, R.string.beauty_box_intensity_nose, 1.0f, 0.0f, 0.5f));
		list.add(createBeautyItem(1, "cheek_v", R.drawable.vector_cheek_v, R.string.beauty_box_cheek_v, 1.0f, 0.0f, 0.5f));
		list.add(createBeautyItem(1, "eye_enlarging_mode3", R.drawable.vector_eye_enlarge, R.string.beauty_box_eye_enlarge, 1.0f, 0.0f, 0.5f));
		list.add(createBeautyItem(1, "intensity_eye_lid", R.drawable.vector_eye_lid, R.string.beauty_eye_lid, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_smile", R.drawable.vector_smile, R.string.beauty_micro_smile, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_philtrum", R.drawable.vector_philtrum, R.string.beauty_micro_philtrum, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_cheekbones", R.drawable.vector_cheekbones, R.string.beauty_box_cheekbones, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "cheek_short", R.drawable.vector_short_face, R.string.beauty_box_cheek_short, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_eye_circle", R.drawable.vector_eye_circle, R.string.beauty_box_eye_circle, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_eye_space", R.drawable.vector_eye_distance, R.string.beauty_micro_eye_space, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_eye_height", R.drawable.vector_eye_position, R.string.beauty_eye_height, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_canthus", R.drawable.vector_canthus, R.string.beauty_micro_canthus, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(1, "intensity_eye_rotate", R.drawable.vector_slant, R.string.beauty_micro_eye_rotate, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "cheek_small_mode2", R.drawable.vector_cheek_small, R.string.beauty_box_cheek_small, 1.0f, 0.0f, 0.0f));
		// Another case where preset and off differ: off 0.5, preset 0.3, and intensity_chin below
		// uses the same pair.
		list.add(createBeautyItem(1, "intensity_forehead_mode2", R.drawable.vector_ntensity_forehead, R.string.beauty_box_intensity_forehead, 1.0f, 0.5f, 0.3f));
		list.add(createBeautyItem(1, "intensity_brow_space", R.drawable.vector_brow_distance, R.string.beauty_brow_space, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_brow_thick", R.drawable.vector_brow_thick, R.string.beauty_brow_thick, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_brow_height", R.drawable.vector_brow_position, R.string.beauty_brow_height, 1.0f, 0.5f, 0.5f));
		list.add(createBeautyItem(1, "intensity_chin", R.drawable.vector_intensity_chin, R.string.beauty_box_intensity_chin, 1.0f, 0.5f, 0.3f));
		list.add(createBeautyItem(1, "intensity_long_nose", R.drawable.vector_nose_length, R.string.beauty_micro_long_nose, 1.0f, 0.5f, 0.5f));

		return list;
	}

	/**
	 * 美颜选项列表
	 */
	public static List createBeautyAdjustments() {
		// Skin adjustments use type 0 and, unlike the shape list, three different maxima: 2.0 for
		// color_level and red_level, 6.0 for blur_level, and 1.0 for the rest; every off value
		// here is 0.0.
		List list = new ArrayList();
		list.add(createBeautyItem(0, "color_level", R.drawable.vector_color_level, R.string.beauty_box_color_level, 2.0f, 0.0f, 0.15f));
		list.add(createBeautyItem(0, "face_threed", R.drawable.vector_contour, R.string.beauty_face_three, 1.0f, 0.0f, 0.0f));
		// The preset 0.6 sits on a 0 to 6 scale, one tenth of the maximum, whereas color_level's
		// 0.15 and red_level's 0.25 are on a 0 to 2 scale.
		list.add(createBeautyItem(0, "blur_level", R.drawable.vector_blur_level, R.string.beauty_box_blur_level, 6.0f, 0.0f, 0.6f));
		list.add(createBeautyItem(0, "sharpen", R.drawable.vector_skin_sharp, R.string.beauty_micro_sharp, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(0, "tooth_whiten", R.drawable.vector_tooth_whiten, R.string.beauty_box_tooth_whiten, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(0, "remove_nasolabial_folds_strength", R.drawable.vector_nasolabial, R.string.beauty_micro_nasolabial, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(0, "red_level", R.drawable.vector_red_level, R.string.beauty_box_red_level, 2.0f, 0.0f, 0.25f));
		list.add(createBeautyItem(0, "remove_pouch_strength", R.drawable.vector_pouch, R.string.beauty_micro_pouch, 1.0f, 0.0f, 0.0f));
		list.add(createBeautyItem(0, "eye_bright", R.drawable.vector_eye_bright, R.string.beauty_box_eye_bright, 1.0f, 0.0f, 0.0f));
		return list;
	}

	/**
	 * 滤镜列表
	 */
	public static List createBeautyFilters() {
		// Every filter entry here uses type 0, max 1.0, off 0.0 and preset 0.7; only the key, icon
		// and name differ. Index 0 is the origin entry, and each commented group after it occupies
		// a contiguous index range that getFilterCategories points at.
		List list = new ArrayList();
		// 原生
		list.add(createFilterItem(0, "origin", R.drawable.filter_fu_origin, R.string.filter_fu_origin, 1.0f, 0.0f, 0.7f));
		// 蜜桃
		list.add(createFilterItem(0, "mitao5", R.drawable.filter_fu_rose_dew, R.string.filter_fu_rose_dew, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "mitao4", R.drawable.filter_fu_youthful, R.string.filter_fu_youthful, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "mitao7", R.drawable.filter_fu_cute, R.string.filter_fu_cute, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "mitao8", R.drawable.filter_fu_romance, R.string.filter_fu_romance, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "mitao3", R.drawable.filter_fu_rose, R.string.filter_fu_rose, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "mitao1", R.drawable.filter_fu_fairy, R.string.filter_fu_fairy, 1.0f, 0.0f, 0.7f));
		// Debug-only guard: origin plus six entries must give a size of 7, which is the start
		// index recorded for the second category. If an entry above is added or removed, debug
		// builds throw IllegalArgumentException while building the list; release builds skip the
		// check.
		if (DebugLog.DEBUG) {
			if (list.size() != 7) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 个性
		list.add(createFilterItem(0, "gexing8", R.drawable.filter_fu_night, R.string.filter_fu_night, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing4", R.drawable.filter_fu_nostalgic, R.string.filter_fu_nostalgic, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing3", R.drawable.filter_fu_warm, R.string.filter_fu_warm, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing2", R.drawable.filter_fu_robust, R.string.filter_fu_robust, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing5", R.drawable.filter_fu_grain, R.string.filter_fu_grain, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing1", R.drawable.filter_fu_electric, R.string.filter_fu_electric, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing9", R.drawable.filter_fu_japanese, R.string.filter_fu_japanese, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "gexing6", R.drawable.filter_fu_tokyo, R.string.filter_fu_tokyo, 1.0f, 0.0f, 0.7f));
		// Running size check: 7 plus 8 entries gives 15, the start index of the next category.
		if (DebugLog.DEBUG) {
			if (list.size() != 15) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 白亮
		list.add(createFilterItem(0, "bailiang3", R.drawable.filter_fu_nature, R.string.filter_fu_nature, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang7", R.drawable.filter_fu_mellow, R.string.filter_fu_mellow, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang4", R.drawable.filter_fu_allure, R.string.filter_fu_allure, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang1", R.drawable.filter_fu_polished, R.string.filter_fu_polished, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang5", R.drawable.filter_fu_light, R.string.filter_fu_light, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang6", R.drawable.filter_fu_bright, R.string.filter_fu_bright, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "bailiang2", R.drawable.filter_fu_lively, R.string.filter_fu_lively, 1.0f, 0.0f, 0.7f));
		// 15 plus 7 entries gives 22, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 22) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 质感灰
		list.add(createFilterItem(0, "zhiganhui2", R.drawable.filter_fu_dawn, R.string.filter_fu_dawn, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui6", R.drawable.filter_fu_almond, R.string.filter_fu_almond, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui3", R.drawable.filter_fu_salt, R.string.filter_fu_salt, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui4", R.drawable.filter_fu_silver, R.string.filter_fu_silver, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui7", R.drawable.filter_fu_foggy, R.string.filter_fu_foggy, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui8", R.drawable.filter_fu_cold, R.string.filter_fu_cold, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "zhiganhui1", R.drawable.filter_fu_sunny, R.string.filter_fu_sunny, 1.0f, 0.0f, 0.7f));
		// 22 plus 7 entries gives 29, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 29) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}

		// 冷色调
		list.add(createFilterItem(0, "lengsediao11", R.drawable.filter_fu_cold_jade, R.string.filter_fu_cold_jade, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao2", R.drawable.filter_fu_snowy, R.string.filter_fu_snowy, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao3", R.drawable.filter_fu_blossom, R.string.filter_fu_blossom, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao5", R.drawable.filter_fu_hawaii, R.string.filter_fu_hawaii, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao9", R.drawable.filter_fu_budapest, R.string.filter_fu_budapest, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao1", R.drawable.filter_fu_cold_tone, R.string.filter_fu_cold_tone, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao10", R.drawable.filter_fu_moonlight, R.string.filter_fu_moonlight, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao7", R.drawable.filter_fu_sakura, R.string.filter_fu_sakura, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "lengsediao6", R.drawable.filter_fu_cyberpunk, R.string.filter_fu_cyberpunk, 1.0f, 0.0f, 0.7f));
		// 29 plus 9 entries gives 38, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 38) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 自然
		list.add(createFilterItem(0, "ziran7", R.drawable.filter_fu_creamy, R.string.filter_fu_creamy, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "ziran5", R.drawable.filter_fu_shimmer, R.string.filter_fu_shimmer, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "ziran6", R.drawable.filter_fu_daily, R.string.filter_fu_daily, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "ziran2", R.drawable.filter_fu_honey, R.string.filter_fu_honey, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "ziran1", R.drawable.filter_fu_summer, R.string.filter_fu_summer, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "ziran4", R.drawable.filter_fu_soft, R.string.filter_fu_soft, 1.0f, 0.0f, 0.7f));
		// 38 plus 6 entries gives 44, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 44) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 黑白
		list.add(createFilterItem(0, "heibai5", R.drawable.filter_fu_gothic, R.string.filter_fu_gothic, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "heibai1", R.drawable.filter_fu_retro, R.string.filter_fu_retro, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "heibai3", R.drawable.filter_fu_film, R.string.filter_fu_film, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "heibai4", R.drawable.filter_fu_time, R.string.filter_fu_time, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "heibai2", R.drawable.filter_fu_bw, R.string.filter_fu_bw, 1.0f, 0.0f, 0.7f));
		// 44 plus 5 entries gives 49, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 49) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 粉嫩
		list.add(createFilterItem(0, "fennen6", R.drawable.filter_fu_vitality, R.string.filter_fu_vitality, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "fennen5", R.drawable.filter_fu_elegant, R.string.filter_fu_elegant, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "fennen8", R.drawable.filter_fu_ruddy, R.string.filter_fu_ruddy, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "fennen7", R.drawable.filter_fu_mint, R.string.filter_fu_mint, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "fennen1", R.drawable.filter_fu_pink, R.string.filter_fu_pink, 1.0f, 0.0f, 0.7f));
		// 49 plus 5 entries gives 54, the next category's start.
		if (DebugLog.DEBUG) {
			if (list.size() != 54) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 暖色调
		list.add(createFilterItem(0, "nuansediao2", R.drawable.filter_fu_delta, R.string.filter_fu_delta, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "nuansediao1", R.drawable.filter_fu_warm_tone, R.string.filter_fu_warm_tone, 1.0f, 0.0f, 0.7f));
		// 54 plus 2 entries gives 56, the start of the last category.
		if (DebugLog.DEBUG) {
			if (list.size() != 56) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}
		// 小清新
		list.add(createFilterItem(0, "xiaoqingxin6", R.drawable.filter_fu_fresh, R.string.filter_fu_fresh, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "xiaoqingxin2", R.drawable.filter_fu_amber, R.string.filter_fu_amber, 1.0f, 0.0f, 0.7f));
		list.add(createFilterItem(0, "xiaoqingxin5", R.drawable.filter_fu_carnation, R.string.filter_fu_carnation, 1.0f, 0.0f, 0.7f));
		// 56 plus 3 entries gives 59, the final size; no category starts here, so this check only
		// pins the total that sets the last group's length.
		if (DebugLog.DEBUG) {
			if (list.size() != 59) {
				throw new IllegalArgumentException("Beauty Shape size is error!");
			}
		}

		return list;
	}

	/**
	 * 创建美型Item
	 */
	private static BeautyItem createBeautyItem(int type, String fuKey, int iconId, int nameId, float max, float off, float presets) {
		// Copies every argument into a new BeautyItem with no validation, so a preset outside the
		// range from off to max is stored as given.
		BeautyItem shape = new BeautyItem();
		shape.setType(type);
		shape.setIconId(iconId);
		shape.setNameId(nameId);
		shape.setFuKey(fuKey);
		shape.setMaxValue(max);
		shape.setOffValue(off);
		shape.setPresetValue(presets);
		// Seeding the current value from the preset as well means a freshly built item starts at
		// its preset, for example cheek_v starts at 0.5 although its off value is 0.0.
		shape.setValue(presets);
		return shape;
	}

	private static FilterItem createFilterItem(int type, String fuKey, int iconId, int nameId, float max, float off, float presets) {
		// Same field-for-field copy as createBeautyItem but into a FilterItem, so filters also
		// start at their preset, 0.7 for every entry of the type-0 list.
		FilterItem shape = new FilterItem();
		shape.setType(type);
		shape.setIconId(iconId);
		shape.setNameId(nameId);
		shape.setFuKey(fuKey);
		shape.setMaxValue(max);
		shape.setOffValue(off);
		shape.setPresetValue(presets);
		shape.setValue(presets);
		return shape;
	}

	public static List createMakeupFilters() {
		// Makeup filters use type 1, unlike the type-0 entries of createBeautyFilters, and presets
		// of 0.9 or 1.0 instead of 0.7. Their keys come from the same prefix families (fennen,
		// ziran, gexing and so on), but none repeats a key used in createBeautyFilters.
		List list = new ArrayList();
		list.add(createFilterItem(1, "fennen2", R.drawable.filter_fu_candy, R.string.filter_fu_candy, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "fennen3", R.drawable.filter_fu_bloom, R.string.filter_fu_bloom, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "ziran3", R.drawable.filter_fu_milky, R.string.filter_fu_milky, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "gexing11", R.drawable.filter_fu_soda, R.string.filter_fu_soda, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "mitao2", R.drawable.filter_fu_barbie, R.string.filter_fu_barbie, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "lengsediao8", R.drawable.filter_fu_mature, R.string.filter_fu_mature, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "zhiganhui5", R.drawable.filter_fu_cool, R.string.filter_fu_cool, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "gexing10", R.drawable.filter_fu_dream, R.string.filter_fu_dream, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "xiaoqingxin3", R.drawable.filter_fu_boyfriend, R.string.makeup_boyfriend, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "mitao6", R.drawable.filter_fu_date, R.string.filter_fu_date, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "xiaoqingxin4", R.drawable.filter_fu_peach_blossom, R.string.makeup_peach_blossom, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "nuansediao3", R.drawable.filter_fu_luxurious, R.string.filter_fu_luxurious, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "xiaoqingxin1", R.drawable.filter_fu_clear, R.string.makeup_clear, 1.0f, 0.0f, 0.9f));
		list.add(createFilterItem(1, "lengsediao4", R.drawable.filter_fu_grapefruit, R.string.makeup_grapefruit, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "fennen4", R.drawable.filter_fu_love, R.string.filter_fu_love, 1.0f, 0.0f, 1.0f));
		list.add(createFilterItem(1, "gexing7", R.drawable.filter_fu_pandora, R.string.filter_fu_pandora, 1.0f, 0.0f, 0.9f));
		return list;
	}

	/**
	 * 美颜分类数组
	 */
	private static final ArrayList filterCategories = new ArrayList();

	/**
	 * 获取美颜分类数组，第二个值为该分类在滤镜列表中的起始位置
	 */
	public static ArrayList getFilterCategories() {
		// Filled only while empty, so the first call adds the ten entries and later calls return
		// the same list object; a caller that modifies the returned list changes what every later
		// caller sees.
		if (filterCategories.size() == 0) {
			// Each second argument is the index in the createBeautyFilters list where the
			// category's first filter sits: 1 skips the origin entry at index 0, 7 is gexing8, and
			// 56 is xiaoqingxin6. These numbers equal the sizes asserted by the debug checks
			// there, so adding or removing a filter means shifting every later start here as well.
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_sweet, 1));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_stylish, 7));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_dreamy, 15));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_quality, 22));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_delicate, 29));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_natural, 38));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_bw, 44));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_daily, 49));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_warm, 54));
			filterCategories.add(new FilterCategory(R.string.beauty_filter_class_fresh, 56));
		}
		return filterCategories;
	}

	/**
	 * Pairs a title string resource with a position in the filter list built by
	 * createBeautyFilters.
	 */
	public static class FilterCategory {
		public int titleRes;
		/**
		 * Despite its name, the values getFilterCategories stores here are start indices, not
		 * group sizes; a group's size is the next category's value minus this one, for example 15
		 * minus 7 gives 8 for the second category, and the last one is 59 minus 56, giving 3.
		 */
		public int count;

		/**
		 * Stores both values as given, with no range or ordering check.
		 */
		public FilterCategory(int titleRes, int count) {
			this.titleRes = titleRes;
			this.count = count;
		}
	}
}

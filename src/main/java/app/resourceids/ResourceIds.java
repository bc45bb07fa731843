/*
 * Holds fixed tables of int resource ids, built once in the static initializer. Each array keeps
 * its values in ascending order. A caller that reads an entry by position depends on that order,
 * because inserting a value shifts every later index. Some values appear in more than one array.
 */
package app.resourceids;

public final class ResourceIds {

	public static final int[] mainAttrIds;
	public static final int[] compatAttrIds;
	public static final int[] checkedAttrIds;
	public static final int[] pressedAttrIds;
	public static final int[] searchAttrIds;
	public static final int[] colorAttrIds;
	public static final int[] listAttrIds;
	public static final int[] viewAttrIds;
	public static final int[] tintAttrIds;
	public static final int[] dialogAttrIds;
	public static final int[] gravityAttrIds;
	public static final int[] sizeAttrIds;
	public static final int[] drawableAttrIds;
	public static final int[] paddingAttrIds;
	public static final int[] shapeAttrIds;
	public static final int[] transitionAttrIds;
	public static final int[] textAttrIds;
	public static final int[] layoutAttrIds;
	public static final int[] fontAttrIds;
	public static final int[] spacingAttrIds;
	public static final int[] insetAttrIds;

	static {
		// 29 ids in ascending order. Five of them (2130903093, 2130903094, 2130903191, 2130903290
		// and 2130903328) also appear in pressedAttrIds.
		mainAttrIds=
				new int[]{
						2130903093,
						2130903094,
						2130903095,
						2130903135,
						2130903136,
						2130903137,
						2130903138,
						2130903139,
						2130903140,
						2130903142,
						2130903150,
						2130903151,
						2130903170,
						2130903191,
						2130903192,
						2130903193,
						2130903194,
						2130903195,
						2130903200,
						2130903203,
						2130903224,
						2130903234,
						2130903252,
						2130903255,
						2130903256,
						2130903287,
						2130903290,
						2130903319,
						2130903328
				};
		// A single id, so the only valid index is 0.
		compatAttrIds=
				new int[]{
						16842931
				};
		// A single id, so the only valid index is 0.
		checkedAttrIds=
				new int[]{
						16843071
				};
		// Six ids. Every one except 2130903119 is also in mainAttrIds.
		pressedAttrIds=
				new int[]{
						2130903093,
						2130903094,
						2130903119,
						2130903191,
						2130903290,
						2130903328
				};
		// Four ids: one below 2130903000 first, then three above it, in ascending order.
		searchAttrIds=
				new int[]{
						16843033,
						2130903282,
						2130903317,
						2130903318
				};
		// Seven ids, all below 2130903000, in ascending order.
		colorAttrIds=
				new int[]{
						16842804,
						16843117,
						16843118,
						16843119,
						16843120,
						16843666,
						16843667
				};
		// 22 ids: 16842804 first, then 21 ascending values. The last four also form the tail of
		// layoutAttrIds.
		listAttrIds=
				new int[]{
						16842804,
						2130903088,
						2130903089,
						2130903090,
						2130903091,
						2130903092,
						2130903155,
						2130903156,
						2130903157,
						2130903158,
						2130903160,
						2130903161,
						2130903162,
						2130903163,
						2130903171,
						2130903175,
						2130903177,
						2130903186,
						2130903205,
						2130903208,
						2130903297,
						2130903308
				};
		// 127 ids, the largest table. Two small values come first, then 125 ascending values.
		viewAttrIds=
				new int[]{
						16842839,
						16842926,
						2130903041,
						2130903042,
						2130903043,
						2130903044,
						2130903045,
						2130903046,
						2130903047,
						2130903048,
						2130903049,
						2130903050,
						2130903051,
						2130903052,
						2130903053,
						2130903055,
						2130903056,
						2130903057,
						2130903058,
						2130903059,
						2130903060,
						2130903061,
						2130903062,
						2130903063,
						2130903064,
						2130903065,
						2130903066,
						2130903067,
						2130903068,
						2130903069,
						2130903070,
						2130903071,
						2130903072,
						2130903073,
						2130903076,
						2130903077,
						2130903078,
						2130903079,
						2130903080,
						2130903087,
						2130903099,
						2130903100,
						2130903101,
						2130903102,
						2130903103,
						2130903104,
						2130903109,
						2130903110,
						2130903116,
						2130903117,
						2130903123,
						2130903124,
						2130903125,
						2130903126,
						2130903127,
						2130903128,
						2130903129,
						2130903130,
						2130903131,
						2130903132,
						2130903141,
						2130903147,
						2130903148,
						2130903149,
						2130903152,
						2130903154,
						2130903165,
						2130903166,
						2130903167,
						2130903168,
						2130903169,
						2130903193,
						2130903199,
						2130903209,
						2130903210,
						2130903211,
						2130903212,
						2130903215,
						2130903216,
						2130903217,
						2130903218,
						2130903219,
						2130903220,
						2130903221,
						2130903222,
						2130903223,
						2130903243,
						2130903244,
						2130903245,
						2130903251,
						2130903253,
						2130903260,
						2130903261,
						2130903262,
						2130903263,
						2130903268,
						2130903269,
						2130903270,
						2130903271,
						2130903279,
						2130903280,
						2130903294,
						2130903298,
						2130903299,
						2130903300,
						2130903301,
						2130903302,
						2130903303,
						2130903304,
						2130903305,
						2130903306,
						2130903307,
						2130903329,
						2130903330,
						2130903331,
						2130903332,
						2130903339,
						2130903341,
						2130903342,
						2130903343,
						2130903344,
						2130903345,
						2130903346,
						2130903347,
						2130903348,
						2130903349,
						2130903350
				};
		// A single id, so the only valid index is 0.
		tintAttrIds=
				new int[]{
						2130903081
				};
		// Nine ids: five small values followed by four larger ones.
		dialogAttrIds=
				new int[]{
						16842927,
						16842948,
						16843046,
						16843047,
						16843048,
						2130903151,
						2130903153,
						2130903227,
						2130903274
				};
		// Two ids, so only indices 0 and 1 are valid.
		gravityAttrIds=
				new int[]{
						16843436,
						16843437
				};
		// Six ids. The first five also appear in drawableAttrIds.
		sizeAttrIds=
				new int[]{
						16842766,
						16842960,
						16843156,
						16843230,
						16843231,
						16843232
				};
		// 23 ids: thirteen small values and ten larger ones, each group ascending.
		drawableAttrIds=
				new int[]{
						16842754,
						16842766,
						16842960,
						16843014,
						16843156,
						16843230,
						16843231,
						16843233,
						16843234,
						16843235,
						16843236,
						16843237,
						16843375,
						2130903054,
						2130903074,
						2130903075,
						2130903083,
						2130903134,
						2130903196,
						2130903197,
						2130903237,
						2130903273,
						2130903333
				};
		// Nine ids. The last two are the larger values.
		paddingAttrIds=
				new int[]{
						16842926,
						16843052,
						16843053,
						16843054,
						16843055,
						16843056,
						16843057,
						2130903254,
						2130903285
				};
		// Three ids, so only indices 0 to 2 are valid.
		shapeAttrIds=
				new int[]{
						16843126,
						16843465,
						2130903238
				};
		// Two ids, so only indices 0 and 1 are valid.
		transitionAttrIds=
				new int[]{
						2130903239,
						2130903242
				};
		// 17 ids: four small values first, then thirteen larger ones.
		textAttrIds=
				new int[]{
						16842970,
						16843039,
						16843296,
						16843364,
						2130903118,
						2130903133,
						2130903145,
						2130903189,
						2130903198,
						2130903207,
						2130903257,
						2130903258,
						2130903266,
						2130903267,
						2130903286,
						2130903291,
						2130903340
				};
		// 16 ids, ending with the same four values that close listAttrIds.
		layoutAttrIds=
				new int[]{
						16842901,
						16842902,
						16842903,
						16842904,
						16842906,
						16842907,
						16843105,
						16843106,
						16843107,
						16843108,
						16843692,
						16844165,
						2130903177,
						2130903186,
						2130903297,
						2130903308
				};
		// 30 ids. They share 2130903135 to 2130903140, 2130903224, 2130903252, 2130903287 and
		// 2130903319 with mainAttrIds.
		fontAttrIds=
				new int[]{
						16842927,
						16843072,
						2130903106,
						2130903120,
						2130903121,
						2130903135,
						2130903136,
						2130903137,
						2130903138,
						2130903139,
						2130903140,
						2130903224,
						2130903225,
						2130903226,
						2130903228,
						2130903232,
						2130903233,
						2130903252,
						2130903287,
						2130903288,
						2130903289,
						2130903319,
						2130903320,
						2130903321,
						2130903322,
						2130903323,
						2130903324,
						2130903325,
						2130903326,
						2130903327
				};
		// Three ids, so only indices 0 to 2 are valid.
		spacingAttrIds=
				new int[]{
						16842964,
						2130903096,
						2130903097
				};
		// Three ids. The first is also in sizeAttrIds and drawableAttrIds.
		insetAttrIds=
				new int[]{
						16842960,
						16842994,
						16842995
				};
	}
}

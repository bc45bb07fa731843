/*
 * Holds five fixed int arrays of attribute resource identifiers, filled once when the class is
 * initialised and read through the public static fields. The contents and order of each array are
 * set only here.
 */
package app.res.attrs;

public final class ResourceIds {
   public static final int[] themeAttrs;
   public static final int[] colorAttrs;
   public static final int[] dimenAttrs;
   public static final int[] layoutAttrs;
   public static final int[] textAttrs;

   static {
      themeAttrs = new int[]{16843173, 16843551, 16844359, 2130903082, 2130903204};
      colorAttrs = new int[]{2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184};
      dimenAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903176, 2130903185, 2130903186, 2130903187, 2130903337};
      layoutAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      textAttrs = new int[]{16843173, 16844052};
   }
}

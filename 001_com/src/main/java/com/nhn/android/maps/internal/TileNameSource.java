/*
 * Builds tile request URLs for the selected tile type. The type index picks a TileStyle row, from
 * tileStyles for the path form or satelliteStyles for the query-string form chosen by
 * legacyUrlFormat, and buildTileUrl writes the result into the TileInfo key. Base URLs sit in a
 * 7-row table of four entries each, which setBaseUrls replaces row by row.
 */
package com.nhn.android.maps.internal;

import java.util.Formatter;

public final class TileNameSource {
    
    public static final int typeCount;
    /**
     * Static, so switching between the path form and the query-string form affects every instance
     * at once.
     */
    public static boolean legacyUrlFormat = true;
    public static boolean extendedTypesEnabled = true;
    
    private static final String fileExtensions[];
    private final String baseUrls[][] = { { "http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"}, 
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"},
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"} ,
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"},
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"} ,
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"},
            {"http://unknown.domain/","http://unknown.domain/","http://unknown.domain/","http://unknown.domain/"}};
                                         
    private int currentType = 0;
    
    static {
        // Read during class initialization after its own initializer has set it to true, so
        // typeCount is 18; later changes to the flag do not alter typeCount.
        if (extendedTypesEnabled) {
            typeCount = 18;
        } else {
            typeCount = 6;
        }
        fileExtensions = new String[] { "png", "jpg", "png", "png", "png", "png"};
    }

    /**
     * Per-type type, baseLayer and overlays for the path form, indexed 0 to 17; overlays are
     * slash-separated and empty means no overlay segment.
     */
    private static final TileStyle tileStyles[] = new TileStyle[]{
        new TileStyle("0","bl_vc_bg", "ol_vc_an"),
        new TileStyle("1","bl_st_bg", ""),
        new TileStyle("0","empty", "ol_st_rd/ol_st_an"),
        new TileStyle("0","empty", "ol_tr_rt"),
        new TileStyle("0","empty", "ol_pn_rd"),
        new TileStyle("0","empty", "ol_bc_hb"),
        new TileStyle("0","bl_vc_bg", "ol_vc_an"),
        new TileStyle("0","bl_vc_bg", "ol_vc_an/ol_bc_hb"),
        new TileStyle("0","bl_vc_bg", "ol_tr_rt/ol_vc_an"),
        new TileStyle("0","bl_vc_bg", "ol_tr_rt/ol_vc_an/ol_bc_hb") ,
        new TileStyle("1","bl_st_bg", ""),
        new TileStyle("1","bl_st_bg", "ol_bc_hb"),
        new TileStyle("1","bl_st_bg", "ol_tr_rt"),
        new TileStyle("1","bl_st_bg", "ol_tr_rt/ol_bc_hb"),
        new TileStyle("1","bl_st_bg", "ol_st_rd/ol_st_an"),
        new TileStyle("1","bl_st_bg", "ol_st_rd/ol_st_an/ol_bc_hb"),
        new TileStyle("1","bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an"),
        new TileStyle("1","bl_st_bg", "ol_st_rd/ol_tr_rt/ol_st_an/ol_bc_hb"),
    };
    
    /**
     * Query-string parameters per type; rows 0 to 5 are empty and buildTileUrl refuses those types
     * in this form.
     */
    private static final TileStyle satelliteStyles[] = new TileStyle[] {
        new TileStyle("","",""),
        new TileStyle("","",""),
        new TileStyle("","",""),
        new TileStyle("","",""),
        new TileStyle("","",""),
        new TileStyle("","",""),
        new TileStyle("png", "default", ""),
        new TileStyle("png", "default", "bicycle"),
        new TileStyle("png", "default", "traffic"),
        new TileStyle("png", "default", "bicycle,traffic"),
        new TileStyle("jpeg", "satellite", ""),
        new TileStyle("jpeg", "satellite", "bicycle"),
        new TileStyle("jpeg", "satellite", "traffic"),
        new TileStyle("jpeg", "satellite", "bicycle,traffic"),
        new TileStyle("jpeg", "satellite", "anno_satellite"),
        new TileStyle("jpeg", "satellite", "anno_satellite,bicycle"),
        new TileStyle("jpeg", "satellite", "anno_satellite,traffic"),
        new TileStyle("jpeg", "satellite", "anno_satellite,bicycle,traffic"),
    };
    
    public TileNameSource() {
        currentType = 0;
    }
    
    public TileNameSource(int mtt) {
        // An out-of-range type leaves currentType at 0.
        setType(mtt);
    }

    public static boolean 
    isValidUrl(String url) {
        // False for any URL still containing the unknown.domain base that every row of baseUrls
        // starts with.
        if (url.contains("http://unknown.domain/")) {
            return false;
        }
        return true;
    }
    
    public final int getType() {
        return currentType;
    }
    
    public final boolean 
    setType(int type) {
        // True only for an in-range type that differs from the current one: setType(3) when
        // already 3 returns false, as do -1 and 18, and currentType is then unchanged.
        if (type >= 0 && type < typeCount) {
            if (type == currentType) {
				return false;
			}
            currentType = type;
        } else {
            new StringBuilder("*** setMapTileType: invalid type=").append(type).toString();
            return false;
        }
        return true;
    }
    
    public final boolean
    setBaseUrls(int type,String [] newBaseUrls) {
        if (type >= 0 && type < typeCount) {
            // Only first entries are compared, so a new array whose first entry matches is
            // rejected even when later entries differ. An accepted array is stored by reference,
            // not copied.
            if (newBaseUrls[0].compareTo(baseUrls[type][0]) == 0) {
				return false;
			}
            baseUrls[type] = newBaseUrls;
        } else {
            new StringBuilder("*** setMapTileImageBaseUrl: invalid type=").append(type).toString();
            return false;
        }
        return true;
    }

    public final boolean
    buildTileUrl(TileInfo tileKey, int n) {
        
        // Path form: type 0 with zoom 5, column 10, row 20 gives the base plus
        // "/0/0/5/10/20/bl_vc_bg/ol_vc_an"; type 1 has empty overlays and drops the last segment.
        // Type 4 is refused.
        if (TileNameSource.legacyUrlFormat) {
            if (currentType == 4) {
                return false;
            }
            String styleParam = "";
            String annoParam = "";
            String overParam = "";
            styleParam = tileStyles[currentType].type;
            annoParam = tileStyles[currentType].baseLayer;
            overParam = tileStyles[currentType].overlays;
            
            Formatter f = new Formatter();
            if (overParam.length() > 0) {
                // Both forms take the base from row 6 whatever currentType is; n picks one of its
                // four entries.
                f.format("%s/0/%s/%d/%d/%d/%s/%s", baseUrls[6][n],styleParam,
                        tileKey.zoom, tileKey.column, tileKey.row, annoParam,overParam);
            } else {
                f.format("%s/0/%s/%d/%d/%d/%s", baseUrls[6][n],styleParam,
                        tileKey.zoom, tileKey.column, tileKey.row, annoParam);
            }
            tileKey.key = f.toString();
            
        } else {
            // Query form: type 8 with the same tile gives the base plus
            // "&x=10&y=20&level=5&format=png&baselayer=default&overlayers=traffic".
            if (currentType < 6) {
                return false;
            }
            String formatParam = "";
            String styleParam = "";
            String overParam = "";
            formatParam = satelliteStyles[currentType].type;
            styleParam = satelliteStyles[currentType].baseLayer;
            overParam = satelliteStyles[currentType].overlays;
            
            Formatter f = new Formatter();
            f.format("%s&x=%d&y=%d&level=%d&format=%s&baselayer=%s&overlayers=%s", 
                    baseUrls[6][n], tileKey.column, tileKey.row, 
                    tileKey.zoom, formatParam, 
                    styleParam, overParam);
            tileKey.key = f.toString();
        }
        return true;
    }
    

    public final String
    getFileExtension() {
        return fileExtensions[currentType];
    }
    
    public final String
    getBaseUrl(int n) {
        // Unlike buildTileUrl, this reads the row of the current type.
        return baseUrls[currentType][n];
    }
    
}

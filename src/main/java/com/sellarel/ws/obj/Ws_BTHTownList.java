/*
 * Carries a town list and an area list side by side, plus a listType value of TOWN, AREA or EMPTY,
 * with the Ws_Base error fields. The three setters are independent, so the class itself does not
 * keep listType matched to whichever list holds data. All three fields start null, so readers
 * check listType and the list they use before reading. The two nested item types are plain holders
 * that do not extend Ws_Base.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_BTHTownList extends Ws_Base {

    /**
     * Null until set, which is different from EMPTY; code that switches on it without a null check
     * throws NullPointerException.
     */
    private ListType listType;
    private List<TownItem> townList;
    private List<PuDoLocType> areaList;

    public ListType getListType() {
        return listType;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    public List<TownItem> getTownList() {
        return townList;
    }

    public void setTownList(List<TownItem> townList) {
        this.townList = townList;
    }

    public List<PuDoLocType> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<PuDoLocType> areaList) {
        this.areaList = areaList;
    }

    public static enum ListType {
        TOWN,
        AREA,
        EMPTY;
    }

    /**
     * One town entry made of three strings, all null until set; being a plain holder, it carries
     * no error fields of its own.
     */
    public static class TownItem {

        private String townDisplayId;
        private String townName;
        private String areaCd;

        public String getTownDisplayId() {
            return townDisplayId;
        }

        public void setTownDisplayId(String townDisplayId) {
            this.townDisplayId = townDisplayId;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public String getAreaCd() {
            return areaCd;
        }

        public void setAreaCd(String areaCd) {
            this.areaCd = areaCd;
        }
    }

    /**
     * One area entry with a code, a description and a zone number.
     */
    public static class PuDoLocType {

        private String code;
        private String description;
        /**
         * Boxed, so an entry without a zone reads null rather than 0.
         */
        private Integer zoneId;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getZoneId() {
            return zoneId;
        }

        public void setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
        }
    }
}

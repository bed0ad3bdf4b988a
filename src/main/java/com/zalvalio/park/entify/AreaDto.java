/*
 * Builds a three-level tree of areas, floors and rooms, where each node has a name and a mutable
 * check flag for its selection box. Setters on check and list let a screen change selection in
 * place. A change at one level leaves the flags of the other levels as they are.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 意向区域：区域、楼层、房间三级，check 是选择框的选中状态
 */
public class AreaDto {
    /**
     * The JSON key dName maps to this field, and the getter getdName follows that casing.
     */
    private String dName;
    /**
     * A missing check key parses as false.
     */
    private boolean check;
    private List<FloorRow> list;

    public String getdName() {
        return dName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<FloorRow> getList() {
        return list;
    }

    public void setList(List<FloorRow> list) {
        this.list = list;
    }

    public static class FloorRow {
        /**
         * Xname and Rname keep their capitals because they are the JSON keys; renaming them breaks
         * parsing.
         */
        private String Xname;
        private boolean check;
        private List<RoomRow> list;

        public String getXname() {
            return Xname;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<RoomRow> getList() {
            return list;
        }

        public void setList(List<RoomRow> list) {
            this.list = list;
        }

        public static class RoomRow {
            private String Rname;
            private boolean check;

            public String getRname() {
                return Rname;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}

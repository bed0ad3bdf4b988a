/*
 * The outer class only groups the nested model, which carries each category's id, name and icon
 * address.
 */
package com.zalvalio.park.entify;

/**
 * 精品分类
 */
public class GoodsCategoryList {
    /**
     * selectIcon、unSelectIcon 是本地图标资源，不来自服务端
     */
    public static class GoodsCategoryListModel {
        private int id;
        private String name;
        private String icon;
        /**
         * Local drawable resource ids filled in through the setters after loading; as int fields
         * they stay 0 until a setter runs.
         */
        private int selectIcon;
        private int unSelectIcon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getSelectIcon() {
            return selectIcon;
        }

        public void setSelectIcon(int selectIcon) {
            this.selectIcon = selectIcon;
        }

        public int getUnSelectIcon() {
            return unSelectIcon;
        }

        public void setUnSelectIcon(int unSelectIcon) {
            this.unSelectIcon = unSelectIcon;
        }
    }
}

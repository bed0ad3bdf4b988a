/*
 * One spec value: id and name from the data, plus two client-side flags with setters for the spec
 * picker.
 */
package com.zalvalio.park.entify;

/**
 * 规格值（ThingsDetails.SpecTile 的 values）；select、canSelect 是选规格弹窗的状态，不来自服务器。
 * 几个只显示固定布局的列表也拿它作行类型。
 */
public class Values {

    private String id;
    private String name;
    /**
     * Both flags start false, so a new value is unselected and not selectable until
     * setCanSelect(true) is called.
     */
    private boolean select;
    private boolean canSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}

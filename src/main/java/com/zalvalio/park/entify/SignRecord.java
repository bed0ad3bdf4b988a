/*
 * One page of sign-in records. recordCount is a separate field, so it need not equal rows.size().
 * Each Row keeps its confirm time and remark as text.
 */
package com.zalvalio.park.entify;

import java.util.List;

/**
 * 签到记录（分页）
 */
public class SignRecord {

    private int recordCount;
    private List<Row> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private String confirm_time;
        private String remark;

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getRemark() {
            return remark;
        }
    }
}

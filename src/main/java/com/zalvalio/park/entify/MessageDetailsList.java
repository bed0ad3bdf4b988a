/*
 * Carries one page of messages of a single kind: a record count and rows with id, title, content,
 * send time and message type. Only the row class implements Serializable; the page wrapper does
 * not, so it cannot be serialized as a whole.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;
import java.util.List;

/**
 * 某一类消息的列表（分页）
 */
public class MessageDetailsList {

    private int recordCount;
    private List<rows> rows;

    public int getRecordCount() {
        return recordCount;
    }

    public List<rows> getRows() {
        return rows;
    }

    /**
     * 作为 "msg" 传给 MsgDetailActivity，所以可序列化
     */
    public static class rows implements Serializable {
        private int id;
        private String title;
        private String content;
        private String send_time;
        /**
         * The codes run in the same order as the five counts in MessageData, from shopmallMsg as 1
         * to payMsg as 5.
         */
        private int message_type;//1 市集 2 系统 3 活动 4 服务 5 缴费

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSend_time() {
            return send_time;
        }

        public int getMessage_type() {
            return message_type;
        }
    }
}

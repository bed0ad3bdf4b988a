/*
 * Holds one Row of bank details under dataRow; both classes implement Serializable, so a BankInfo
 * can be serialized together with its Row.
 */
package com.zalvalio.park.entify;

import java.io.Serializable;

public class BankInfo implements Serializable {

    /**
     * Stays null until setDataRow is called.
     */
    private Row dataRow;

    public Row getDataRow() {
        return dataRow;
    }

    public void setDataRow(Row dataRow) {
        this.dataRow = dataRow;
    }

    /**
     * Row is a non-static inner class, so creating one needs an enclosing BankInfo instance, and
     * serializing a Row also serializes that enclosing BankInfo.
     */
    public class Row implements Serializable {

        private int id;
        private int companyID;
        private String bank_comapny;
        private String bank_hao;
        private String bank_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompanyID() {
            return companyID;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public String getBank_comapny() {
            return bank_comapny;
        }

        public void setBank_comapny(String bank_comapny) {
            this.bank_comapny = bank_comapny;
        }

        public String getBank_hao() {
            return bank_hao;
        }

        public void setBank_hao(String bank_hao) {
            this.bank_hao = bank_hao;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}

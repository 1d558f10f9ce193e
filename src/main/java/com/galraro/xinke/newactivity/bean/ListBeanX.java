/*
 * Holds the sort dialog's rows; each ListBean pairs a description with a selected flag that
 * callers flip through setSelect.
 */
package com.galraro.xinke.newactivity.bean;

import java.util.List;

/**
 * Local rows of the sort dialog.
 */
public class ListBeanX {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String codeDesc;
        /**
         * Primitive, so each row starts unselected until setSelect(true).
         */
        private boolean select;

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

/*
 * One page of drama rows; each InfoData holds a drama's ids, player type, cover, count, name,
 * intro and tags as strings.
 */
package com.galraro.xinke.newactivity.bean;

import java.util.List;

/**
 * A page of shortplay/list, hot_list, search or history.
 */
public class ShortPlayListBean {

    /**
     * null until filled, not an empty list, so check it before iterating.
     */
    private List<InfoData> data;

    public List<InfoData> getData() {
        return data;
    }

    public static class InfoData {

        private String id;
        private String third_movie_id;
        private String player_type;
        private String thumb_image;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String total_count;
        private String display_name;
        private String intro;
        private String category_tags;
        /**
         * The only mutable field, and a primitive boolean, so it is false unless setIsgg marks the
         * row.
         */
        private boolean isgg;

        public String getId() {
            return id;
        }

        public String getThird_movie_id() {
            return third_movie_id;
        }

        public String getPlayer_type() {
            return player_type;
        }

        public String getThumb_image() {
            return thumb_image;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getIntro() {
            return intro;
        }

        public String getCategory_tags() {
            return category_tags;
        }

        public boolean getIsgg() {
            return isgg;
        }

        public void setIsgg(boolean isgg) {
            this.isgg = isgg;
        }
    }
}

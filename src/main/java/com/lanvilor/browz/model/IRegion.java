package com.lanvilor.browz.model;

/**
 * Common view of a region as a numeric id plus a display name.
 */
public interface IRegion {
        /**
         * @return region id
         */
        public int getId();
        /**
         * @return region name
         */
        public String getName();

}

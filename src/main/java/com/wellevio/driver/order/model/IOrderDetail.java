/*
 * Item-type codes that multi-item list entries report through getItemType, with BLANK as zero and
 * the rest numbered one to eight.
 */
package com.wellevio.driver.order.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IOrderDetail extends MultiItemEntity {
    int PROCESS = 1;
    int PROMPT = 2;
    int INTRODUCE = 3;
    int PERSON = 4;
    int LOCATION = 5;
    int PHOTO = 6;
    int INFO = 7;
    int REFRESH = 8;

    int BLANK = 0;
}

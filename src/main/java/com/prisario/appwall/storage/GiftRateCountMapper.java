/*
 * Tells GiftDbManager's mapper-based updates to write only a gift's r_count column, its rate-show
 * count, into the gift row whose package column equals the gift's package name.
 */
package com.prisario.appwall.storage;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.DbMapper;

public class GiftRateCountMapper implements DbMapper {

    @Override
    public void putValues(ContentValues contentValues, Object o) {
        contentValues.put("r_count", ((GiftEntity) o).getRateShowCount());
    }

    @Override
    public String getWhereClause(Object o) {
        return "package = ?";
    }

    @Override
    public String[] getWhereArgs(Object o) {
        return new String[]{((GiftEntity) o).getPackageName()};
    }

    @Override
    public String getTableName() {
        return "gift";
    }
}

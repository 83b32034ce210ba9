/*
 * Tells GiftDbManager's mapper-based updates to write only a gift's submitted flag, stored as 1 or
 * 0, into the gift table row whose package column equals the gift's package name.
 */
package com.prisario.appwall.storage;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.DbMapper;

public class GiftSubmittedMapper implements DbMapper {

    @Override
    public void putValues(ContentValues contentValues, Object o) {
        contentValues.put("submitted", ((GiftEntity) o).isSubmitted() ? 1 : 0);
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

/*
 * Creates and migrates the SQLite table that holds RealTimeComplement rows. The schema comes by
 * reflection from the entity's declared fields. onCreate builds the table from that derived CREATE
 * statement. When onUpgrade sees a version change, migrateTable rebuilds the table and keeps the
 * data in columns that exist in both the old and new schemas.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.save.Constant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ComplementDbHelper extends SQLiteOpenHelper {
    public ComplementDbHelper(Context context) {
        // Raising the schema version makes existing installs run onUpgrade.
        super(context, Constant.DATABASE_NAME, null, Constant.DATA_VERSION);
    }

    /**
     * 迁移表，支持表字段更改
     */
    private void migrateTable(SQLiteDatabase db) {
        // The steps must run in this order: move the old table aside, create the new one under the
        // original name, copy the shared columns, then drop the moved copy. Data in columns
        // missing from the new schema is discarded, and new columns receive no copied values.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ALTER TABLE ");
        buffer.append("RealTimeComplement");
        buffer.append(" RENAME TO ");
        buffer.append("temp_");
        buffer.append("RealTimeComplement");
        db.execSQL(buffer.toString());
        String createSql = buildCreateSql(RealTimeComplement.class);
        db.execSQL(createSql);
        List<String> common = columnNames(db, "temp_RealTimeComplement");
        // retainAll keeps the old table's column order. The same list feeds both INSERT and
        // SELECT, so values line up by name. id exists in both tables, so existing ids carry over.
        common.retainAll(columnNames(db, "RealTimeComplement"));
        if (!common.isEmpty()) {
            String cols = TextUtils.join(",", common);
            db.execSQL("INSERT INTO RealTimeComplement (" + cols + ") SELECT " + cols
                    + " FROM temp_RealTimeComplement");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(" DROP TABLE ");
        builder.append("temp_RealTimeComplement");
        db.execSQL(builder.toString());
    }

    private List<String> columnNames(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DBDebug", "开始建立数据表");
        String sql = buildCreateSql(RealTimeComplement.class);
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion!=newVersion){
            migrateTable(db);
        }
    }

    private String buildCreateSql(Class<?> clz){
        StringBuilder builder = new StringBuilder();
        String clsName = EntityUtils.tableName(clz);
        builder.append("create table ");
        builder.append(clsName);
        // id is always the first column and the autoincrement primary key, so fields named id or
        // _id (any case) are skipped below.
        builder.append(" (id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldTypeName = field.getType().getName();
            // _id强制是主键
            if (fieldName.equalsIgnoreCase("_id")
                    || fieldName.equalsIgnoreCase("id")) {
                continue;
            }
            builder.append(fieldName);
            builder.append(EntityUtils.sqlType(fieldTypeName));
            builder.append(", ");
        }
        int lastIndex = builder.length();
        // Replaces the trailing ", " with ")". For fields a and b the text ends "b<type>, " and
        // becomes "b<type>)". With no other fields, it trims the separator after AUTOINCREMENT
        // instead.
        builder.replace(lastIndex-2,lastIndex,")");
        return builder.toString();
    }
}

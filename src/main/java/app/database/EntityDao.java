/*
 * Maps entity objects to and from SQLite rows by reflection over their declared fields.
 * insertObject writes one object, choosing a ContentValues.put overload per field via
 * resolvePutTypes. insertAll binds RealTimeComplement rows to one compiled statement inside a
 * transaction. The query methods run a query and hand the cursor to readCursor. readCursor builds
 * one instance per row, fills it through setters derived from the field names, and closes the
 * cursor when done.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selrobex.sdk.message.entity.RealTimeComplement;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保存，抽取数据
 */
public class EntityDao {

    public static Cursor rawQuery(SQLiteDatabase db, String sql,
                           String[] selectionArgs) {
        if (db != null) {
            return db.rawQuery(sql, selectionArgs);
        }
        return null;
    }


    /**
     * The table name is the class's simple name. Only the first matching row is returned, or null
     * if none match.
     */
    public static <T> T queryByCode(SQLiteDatabase db, Class<T> clz, String code) {
        Cursor cursor = db.query(clz.getSimpleName(), null, "mCode=?",
                new String[]{String.valueOf(code)}, null, null, null);
        List<T> lst = readCursor(cursor, clz);
        if (lst != null && lst.size() > 0) {
            return lst.get(0);
        }
        return null;
    }


    /**
     * 统计数据表中总的条数
     */
    public static int countRows(SQLiteDatabase db, String clsName) {
        int count = 0;
        if (db != null) {
            // Counts by loading every row and taking the cursor's size. A null db gives 0.
            Cursor mCursor = db.rawQuery("select * from " + clsName, null);
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }

    /**
     * 保存对象
     */
    public static long insertObject(SQLiteDatabase db, Object obj) {
        // Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
        long result = 0;
        Class cls = obj.getClass();
        Field[] fs = cls.getDeclaredFields();
        android.content.ContentValues values = new ContentValues();
        for (Field field : fs) {
            field.setAccessible(true);
            String fieldName = field.getName();
            // 不保存主键id
            if (fieldName.equalsIgnoreCase("id")
                    || fieldName.equalsIgnoreCase("_id")) {
                continue;
            }
            // id and _id are left out so the autoincrement column assigns the key.
            putValue(values, field, obj);
        }


        result = db.insert(EntityUtils.tableName(cls), null, values);
        return result;

    }

    /**
     * 设置数据值到values中
     */
    private static void putValue(ContentValues values, Field field, Object obj) {
        Class va = values.getClass();
        try {
            // field.get reads the value, so the field must already be accessible, as insertObject
            // arranges.
            Object[] args = new Object[]{field.getName(), field.get(obj)};
            Class<?>[] classes = resolvePutTypes(field, field.get(obj), args);
            Method putMethod = va.getDeclaredMethod("put", classes);
            putMethod.setAccessible(true);
            // Any reflection failure is printed, and that field is simply left out of values.
            putMethod.invoke(values, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析参数类型
     *
     * @param field 字段
     * @param value 字段值
     * @param args  参数
     */
    private static Class<?>[] resolvePutTypes(Field field, Object value, Object[] args) {
        Class<?>[] classes;
        if (EntityUtils.needsStringValue(field)) {
            args[1] = String.valueOf(value);
            classes = new Class<?>[]{String.class, String.class};
        } else if (field.getType().isPrimitive()) {
            // ContentValues.put has no primitive overloads, so an int field looks up put(String,
            // Integer). The value from field.get is already boxed for invoke.
            classes = new Class<?>[]{String.class, EntityUtils.boxedType(field.getType())};
        } else if ("java.util.Date".equals(field.getType().getName())) {
            // Dates are stored as epoch milliseconds, which readCursor turns back into a Date. A
            // null Date stays null.
            args[1] = value == null ? null : ((Date) value).getTime();
            classes = new Class<?>[]{String.class, Long.class};
        } else {
            // Any other type needs a put overload that takes exactly that class. Otherwise
            // getDeclaredMethod fails and putValue skips the field.
            classes = new Class<?>[]{String.class, field.getType()};
        }
        return classes;
    }

    /**
     * 查询某个类型的集合
     */
    public static <T> List<T> queryAll(SQLiteDatabase db, Class<T> clz) {
        Cursor cursor = db.query(clz.getSimpleName(), null, null, null, null, null, null);
        return readCursor(cursor, clz);
    }

    /**
     * 查询某个类型的集合
     */
    public static <T> List<T> queryWhere(SQLiteDatabase db, Class<T> clz, String whereClause,
                                  String[] whereArgs) {
        Cursor cursor = db.query(clz.getSimpleName(), null, whereClause, whereArgs, null, null, null);
        return readCursor(cursor, clz);
    }

    /**
     * 查询某个类型的集合
     */
    public static <T> List<T> queryOrdered(SQLiteDatabase db, Class<T> clz, String whereClause,
                                  String[] whereArgs, String orderBy) {
        Cursor cursor = db.query(clz.getSimpleName(), null, whereClause, whereArgs, null, null, orderBy);
        return readCursor(cursor, clz);
    }


    public static <T> T queryByCode2(SQLiteDatabase db, Class<T> clz, String code) {
        Cursor cursor = db.query(clz.getSimpleName(), null, "mCode2=?",
                new String[]{String.valueOf(code)}, null, null, null);
        List<T> lst = readCursor(cursor, clz);
        if (lst != null && lst.size() > 0) {
            return lst.get(0);
        }
        return null;
    }

    private static <T> List<T> readCursor(Cursor cursor, Class<T> clz) {
        List<T> objects = new ArrayList<>();
        try {
            // An empty result or a null cursor yields an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    //解析得到字段集合
                    Field[] fields = clz.getDeclaredFields();
                    //创建实例
                    T obj = clz.newInstance();

                    for (Field field : fields) {
                        Object val;
                        // The cursor getter is looked up by the name EntityUtils derives from the
                        // field type. It is called with the column named after the field.
                        Method cursorVal = cursor.getClass().getMethod(EntityUtils.cursorMethodName(field.getType()),
                                int.class);
                        val = cursorVal.invoke(cursor, cursor.getColumnIndex(field.getName()));
                        if (field.getType() == boolean.class
                                || field.getType() == Boolean.class) {
                            // Booleans are stored as 0 or 1. Any other value passes through to the
                            // setter unchanged.
                            if ("0".equals(String.valueOf(val))) {
                                val = false;
                            } else if ("1".equals(String.valueOf(val))) {
                                val = true;
                            }
                        } else if (field.getType() == char.class
                                || field.getType() == Character.class) {
                            // Chars are read as strings and take their first character.
                            val = ((String) val).charAt(0);
                        } else if (field.getType() == Date.class) {
                            long v = (Long) val;
                            // Zero or negative millis map to null, so a stored 0 reads back as no
                            // date.
                            if (v <= 0) {
                                val = null;
                            } else {
                                val = new Date(v);
                            }
                        }
                        // Every declared field needs a setter, named by EntityUtils.setterName,
                        // that takes exactly the field's type.
                        Method setMethod = clz.getDeclaredMethod(EntityUtils.setterName(field), field.getType());
                        setMethod.invoke(obj, val);
                    }
                    objects.add(obj);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Any failure stops reading, but the rows built before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * 根据id删除对象
     */
    public static void deleteById(SQLiteDatabase db, Class<?> clz, long id) {
        db.delete(EntityUtils.tableName(clz), "id=" + id, null);
    }

    public static boolean insertAll(SQLiteDatabase db, List<RealTimeComplement> complements) {
        if (db == null || complements == null || complements.size() <= 0) {
            return false;
        }
        boolean prepared = false;
        SQLiteStatement statement = null;
        try {
            // The column order in this statement fixes the bind indexes below: 1 is mCode through
            // to 10, which is blockName.
            statement = db.compileStatement(
                    "insert into RealTimeComplement(mCode,mCodeName,mCodeType,downPrice,upPrice,preClose,mCode2,mfLtag,ml5DayVol,blockName)" +
                            " values(?,?,?,?,?,?,?,?,?,?)");
            // Wrapping all inserts in one transaction makes the batch atomic and avoids a commit
            // per row.
            db.beginTransaction();
            for(RealTimeComplement complement:complements){
                // bindString rejects null, so a null string field throws. The catch then returns
                // false, and the batch is rolled back.
                statement.bindString(1,complement.getCode());
                statement.bindString(2,complement.getCodeName());
                statement.bindString(3,complement.getCodeType());
                statement.bindDouble(4,complement.getDownPrice());
                statement.bindDouble(5,complement.getUpPrice());
                statement.bindDouble(6,complement.getPreClose());
                statement.bindString(7,complement.getmCode2());
                statement.bindDouble(8,complement.getMfLtag());
                statement.bindLong(9,complement.getMl5DayVol());
                statement.bindString(10,complement.getBlockName());
                long id = statement.executeInsert();
                if(id<0){
                    // Returning here skips setTransactionSuccessful, so endTransaction in the
                    // finally block rolls back every row inserted so far.
                    return false;
                }
            }
            db.setTransactionSuccessful();
            prepared = true;
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(statement!=null){
                statement.close();
            }
            if(db!=null){
                try{
                    // endTransaction commits only if setTransactionSuccessful ran; otherwise it
                    // discards the whole batch.
                    db.endTransaction();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        return prepared;
    }

    public static long countByTypes(SQLiteDatabase db,String ...types) {
        if(db==null){
            return 0;
        }
        long count = 0;
        Cursor cursor = null;
        try{
            if(types.length==0){
                // Empty varargs fall back to these five type codes.
                types = new String[]{"4353","4609","4367","4614","4621"};
            }
            StringBuilder builder = new StringBuilder();
            builder.append("mCodeType in (");
            for(int i=0;i<types.length;i++){
                if(i!=types.length-1){
                    builder.append("?,");
                }else{
                    builder.append("?");
                }
            }
            builder.append(")");
            // The types are bound as arguments; for two types, the SQL ends "mCodeType in (?,?)".
            // Any failure leaves count at 0.
            cursor = db.rawQuery("select count(*) from RealTimeComplement where "+builder.toString(),types);
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return count;
    }

    public static void updateById(SQLiteDatabase db, Class<?> clz,
                                  ContentValues values, long id) {
        // The table name is the class's simple name. values holds only the columns to change.
        db.update(clz.getSimpleName(), values, "id=" + id, null);
    }
}

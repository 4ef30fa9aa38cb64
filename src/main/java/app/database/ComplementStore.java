/*
 * Keeps one process-wide ComplementStore that owns the database handle. It turns lookups by code,
 * code2, code type or code list into parameterised WHERE clauses for EntityDao. open must run
 * before the lookups, because they read the database field it sets. close releases that handle.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selrobex.sdk.message.entity.RealTimeComplement;

import java.util.List;

public class ComplementStore{
    private static ComplementStore store = null;
    private ComplementDbHelper helper;
    private SQLiteDatabase database;
    private ComplementStore(){

    }
    /**
     * Synchronized so that concurrent first calls still create only one instance; the static field
     * is never reset.
     */
    public static synchronized ComplementStore getInstance(){
        if(store==null){
            store = new ComplementStore();
        }
        return store;
    }
    /**
     * Each call creates a new helper. Opening the database runs onCreate when the table is
     * missing, or onUpgrade when the stored version differs.
     */
    public void open(Context ctx){
        helper = new ComplementDbHelper(ctx);
        database = helper.getReadableDatabase();
    }

    /**
     * A null or empty code returns null without querying. Otherwise the first matching row is
     * returned, or null when none match.
     */
    public RealTimeComplement findByCode(String code){
        if(!TextUtils.isEmpty(code)){
            return EntityDao.queryByCode(database,RealTimeComplement.class,code);
        }
        return null;
    }

    public boolean insertAll(List<RealTimeComplement> complements){
        if(database!=null&&complements!=null){
            return EntityDao.insertAll(database,complements);
        }
        return false;
    }




    /**
     * Builds one placeholder per type and binds the types as arguments; for example, three types
     * give "mCodeType in (?,?,?)". A null array returns null rather than an empty list.
     */
    public List<RealTimeComplement> findByCodeTypes(String[] codeTypes) {
        List<RealTimeComplement> complements = null;
        if(codeTypes!=null){
            StringBuilder builder = new StringBuilder();
            builder.append("mCodeType in (");
            for(int i=0;i<codeTypes.length;i++){
                if(i!=codeTypes.length-1){
                    builder.append("?,");
                }else{
                    builder.append("?");
                }
            }
            builder.append(")");
            return EntityDao.queryWhere(database,RealTimeComplement.class,builder.toString(),codeTypes);
        }
        return complements;
    }

    public RealTimeComplement findByCode2(String code2) {
        if(!TextUtils.isEmpty(code2)){
            return EntityDao.queryByCode2(database,RealTimeComplement.class,code2);
        }
        return null;
    }

    /**
     * When no types are given, EntityDao counts a fixed default set of type codes. A null database
     * gives 0.
     */
    public long countByTypes(String ...types){
        return EntityDao.countByTypes(database,types);
    }

    public List<RealTimeComplement> findByCodes(String[] codes) {
        List<RealTimeComplement> complements = null;
        if(codes!=null){
            StringBuilder builder = new StringBuilder();
            builder.append("mCode in (");
            for(int i=0;i<codes.length;i++){
                if(i!=codes.length-1){
                    builder.append("?,");
                }else{
                    builder.append("?");
                }
            }
            builder.append(")");
            return EntityDao.queryWhere(database,RealTimeComplement.class,builder.toString(),codes);
        }
        return complements;
    }

    public void clear(){
        // Deletes all rows, then resets the AUTOINCREMENT counter so the next inserted row gets id
        // 1.
        database.execSQL("DELETE FROM RealTimeComplement");
        database.execSQL("update sqlite_sequence set seq=0 where name='RealTimeComplement'");
    }

    /**
     * Uses the same filter as findByCodes. orderBy is passed through unchanged as the ORDER BY
     * clause text.
     */
    public List<RealTimeComplement> findByCodesOrdered(String[] codes,String orderBy){
        List<RealTimeComplement> complements = null;
        if(codes!=null){
            StringBuilder builder = new StringBuilder();
            builder.append("mCode in (");
            for(int i=0;i<codes.length;i++){
                if(i!=codes.length-1){
                    builder.append("?,");
                }else{
                    builder.append("?");
                }
            }
            builder.append(")");
            return EntityDao.queryOrdered(database,RealTimeComplement.class,builder.toString(),codes,orderBy);
        }
        return complements;
    }

    /**
     * Closes only the database. The helper stays referenced, and a later open replaces both.
     */
    public void close(){
        if(database!=null){
            database.close();
        }
    }


}

package app.database;

import java.lang.reflect.Field;

/**
 * Naming and type rules of the reflective entity tables: the table is the class's simple name,
 * each field a column of the same name.
 */
public final class EntityUtils {

    private EntityUtils() { }

    public static String tableName(Class<?> clz) {
        return clz.getSimpleName();
    }

    /** The column type (with its leading space) for a field type name. */
    public static String sqlType(String typeName) {
        switch (typeName) {
            case "int": case "long": case "short": case "byte": case "boolean":
            case "java.lang.Integer": case "java.lang.Long": case "java.lang.Short":
            case "java.lang.Byte": case "java.lang.Boolean": case "java.util.Date":
                return " INTEGER";
            case "float": case "double": case "java.lang.Float": case "java.lang.Double":
                return " REAL";
            default:
                return " TEXT";
        }
    }

    /** Chars and other non-primitive, non-number types are stored as text. */
    public static boolean needsStringValue(Field field) {
        Class<?> t = field.getType();
        if (t == char.class || t == Character.class) return true;
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t == java.util.Date.class || t == byte[].class) return false;
        return t != String.class;
    }

    public static Class<?> boxedType(Class<?> t) {
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == boolean.class) return Boolean.class;
        if (t == char.class) return Character.class;
        return t;
    }

    /** The Cursor getter that reads a column of this field type. */
    public static String cursorMethodName(Class<?> t) {
        if (t == int.class || t == Integer.class || t == boolean.class || t == Boolean.class) return "getInt";
        if (t == long.class || t == Long.class || t == java.util.Date.class) return "getLong";
        if (t == short.class || t == Short.class) return "getShort";
        if (t == float.class || t == Float.class) return "getFloat";
        if (t == double.class || t == Double.class) return "getDouble";
        if (t == byte[].class) return "getBlob";
        return "getString";
    }

    /** JavaBeans setter name: mCode gives setmCode, preClose gives setPreClose. */
    public static String setterName(Field field) {
        String name = field.getName();
        if (name.length() > 1 && Character.isUpperCase(name.charAt(1))) return "set" + name;
        return "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}

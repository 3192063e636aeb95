// Stand-in for the Bmob backend SDK: queries over the rows that BmobObject.save stored, the table
// taken from the type argument of the listener.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * In this stub, queries read a local file and call the listener before returning, where the Bmob
 * SDK sends them to its server and answers asynchronously.
 */
public class BmobQuery<T> {
    private final Map<String, Object> mWhereEqual = new HashMap<>();
    private String mOrder = null;
    private int mSkip = 0;
    private int mLimit = Integer.MAX_VALUE;

    public void addWhereEqualTo(String key, Object value) {
        mWhereEqual.put(key, value);
    }

    public void order(String order) {
        mOrder = order;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        List<T> found = new ArrayList<>();
        try {
            List<BmobObject> rows = readTable(tableOf(listener));
            List<BmobObject> matched = new ArrayList<>();
            for (BmobObject row : rows) {
                boolean keep = true;
                for (Map.Entry<String, Object> where : mWhereEqual.entrySet()) {
                    keep &= Objects.equals(String.valueOf(fieldValue(row, where.getKey())), String.valueOf(where.getValue()));
                }
                if (keep) {
                    matched.add(row);
                }
            }
            if (mOrder != null) {
                final boolean descending = mOrder.startsWith("-");
                final String key = descending ? mOrder.substring(1) : mOrder;
                if (descending) {
                    // Rows are kept in save order; reversed first, the stable sort puts the later
                    // of two equal keys first.
                    Collections.reverse(matched);
                }
                Collections.sort(matched, new Comparator<BmobObject>() {
                    @Override
                    public int compare(BmobObject a, BmobObject b) {
                        // In this stub, values are compared as strings, so numbers sort as text
                        // (for example "10" before "9"); the Bmob server sorts number fields by
                        // numeric value.
                        int c = String.valueOf(fieldValue(a, key)).compareTo(String.valueOf(fieldValue(b, key)));
                        return descending ? -c : c;
                    }
                });
            }
            for (int i = mSkip; i < matched.size() && found.size() < mLimit; i++) {
                found.add((T) matched.get(i));
            }
        } catch (Exception e) {
            listener.done(null, new BmobException(9015, e.toString()));
            return;
        }
        listener.done(found, null);
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, QueryListener<T> listener) {
        try {
            for (BmobObject row : readTable(tableOf(listener))) {
                if (row.getObjectId().equals(objectId)) {
                    listener.done((T) row, null);
                    return;
                }
            }
            listener.done(null, new BmobException(101, "object not found for " + objectId));
        } catch (Exception e) {
            listener.done(null, new BmobException(9015, e.toString()));
        }
    }

    private static String tableOf(Object listener) {
        ParameterizedType type = (ParameterizedType) listener.getClass().getGenericSuperclass();
        return ((Class<?>) type.getActualTypeArguments()[0]).getSimpleName();
    }

    private static Object fieldValue(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // looked up in the superclass next
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static synchronized List<BmobObject> readTable(String table) throws IOException, ClassNotFoundException {
        File file = Bmob.tableFile(table);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<BmobObject>) in.readObject();
        }
    }

    static synchronized void writeTable(String table, List<BmobObject> rows) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Bmob.tableFile(table)))) {
            out.writeObject(new ArrayList<>(rows));
        }
    }
}

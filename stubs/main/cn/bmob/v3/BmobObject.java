// Stand-in for the Bmob backend SDK: a stored row, saved into the table named by its class.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * In this stub, save writes to a local file and calls the listener before it returns; the Bmob
     * SDK saves to its server and answers asynchronously.
     */
    public void save(SaveListener<String> listener) {
        String table = getClass().getSimpleName();
        try {
            List<BmobObject> rows = BmobQuery.readTable(table);
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            rows.add(this);
            BmobQuery.writeTable(table, rows);
            listener.done(objectId, null);
        } catch (Exception e) {
            listener.done(null, new BmobException(9015, e.toString()));
        }
    }
}

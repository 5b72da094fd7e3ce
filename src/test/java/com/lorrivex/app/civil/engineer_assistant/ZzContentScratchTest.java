package com.lorrivex.app.civil.engineer_assistant;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzContentScratchTest {
    @Test
    public void scratch() throws Exception {
        long t = System.currentTimeMillis();
        for (String w : new String[]{"%نهم%", "%Mabhas%", "%ویرایش%", "%مبحث%"}) {
            Cursor c = G.database.rawQuery("SELECT id,title,name FROM DataDls WHERE type='01' AND (title LIKE ? OR name LIKE ?)", new String[]{w, w});
            System.out.println("SCRATCH " + w + " -> " + c.getCount());
            while (c.moveToNext()) System.out.println("SCRATCH   " + c.getInt(0) + " " + c.getString(1) + " | " + c.getString(2));
            c.close();
        }
        System.out.println("SCRATCH t=" + (System.currentTimeMillis() - t));
    }
}

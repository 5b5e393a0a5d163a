/*
 * Opens the version-1 database file named below. On first creation it makes the borrow_list table,
 * whose six columns BorrowDao reads by index 0 to 5.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public final class DatabaseHelper extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context)
  {
    super(context, "wangcai.db", null, 1);
  }

  public final void onCreate(SQLiteDatabase db)
  {
    if(!(db instanceof SQLiteDatabase)){
    	db.execSQL("CREATE TABLE IF NOT EXISTS borrow_list (borrow_nid INTEGER, name VARCHAR, account INTEGER, borrow_apr REAL, borrow_period REAL, borrow_account_wait REAL)");
    }else{
		NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS borrow_list (borrow_nid INTEGER, name VARCHAR, account INTEGER, borrow_apr REAL, borrow_period REAL, borrow_account_wait REAL)");
	}
  }

  /**
   * Does nothing, so raising the version number leaves existing tables as they are.
   */
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}

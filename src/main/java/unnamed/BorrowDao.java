/*
 * Caches borrow rows in the SQLite database opened by DatabaseHelper and reads them back as
 * BorrowInfo objects. saveList replaces a table's contents: it counts the rows, deletes them if
 * there are any, then inserts each item inside one transaction. loadList returns every row in
 * stored order. Both go by the column order borrow_nid, name, account, borrow_apr, borrow_period,
 * borrow_account_wait that DatabaseHelper declares, so the two must change together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public final class BorrowDao
{
  private SQLiteDatabase database;
  private DatabaseHelper dbHelper;

  public BorrowDao(Context context)
  {
    this.dbHelper = new DatabaseHelper(context);
    // The writable handle is opened once here and reused by every call; nothing in this class
    // closes it.
    this.database = this.dbHelper.getWritableDatabase();
  }

  public final List<BorrowInfo> loadList(String table)
  {
    List<BorrowInfo> borrows = new ArrayList<>();

    Cursor cursor;
    if(!(this.database instanceof SQLiteDatabase)){
    	cursor = this.database.query(	table,			// table
    									null,   // columns
    									null, 	// selection
    									null,	// selection args
    									null, 	// groupby
    									null,	// having
    									null, 	// order
    									null);	// limit
    }else{
		// All-null arguments select every column and row with no ordering, so the indexes 0 to 5
		// below follow the table's declared column order.
		cursor = NBSSQLiteInstrumentation.query(this.database, table, null, null, null, null, null, null);
	}
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        BorrowInfo borrowInfo = new BorrowInfo();
        borrowInfo.borrowNid = cursor.getString(0);
        borrowInfo.name = cursor.getString(1);
        borrowInfo.account = cursor.getString(2);
        borrowInfo.borrowApr = cursor.getString(3);
        borrowInfo.borrowPeriod = cursor.getString(4);
        borrowInfo.borrowAccountWait = cursor.getString(5);
        borrows.add(borrowInfo);
      }
      cursor.close();
    }
    return borrows;
  }

  public final void saveList(String table, List<BorrowInfo> items)
  {
	int count = 0;
	Cursor c;
	String queryString = "select count(*) as count from " + table;
	 
	if(!(this.database instanceof SQLiteDatabase)){
		c = this.database.rawQuery(queryString, null);
	}else{
		c = NBSSQLiteInstrumentation.rawQuery(this.database, queryString, null);
	}
	// count(*) always yields exactly one row, so a single moveToNext lands on it; a table of 8
	// rows sets count to 8.
	if (c != null) {
		c.moveToNext();
		count = c.getInt(0);
		c.close();
	}
    if (count > 0)
    {
      // This runs before the transaction begins, so the old rows are removed before any insert
      // starts.
      this.database.execSQL("delete from  " + table, new Object[0]);
    }
    this.database.beginTransaction();
    try
    {
      for (BorrowInfo borrowInfo : items)
      {
        ContentValues values = new ContentValues();
        values.put("borrow_nid", borrowInfo.borrowNid);
        values.put("name", borrowInfo.name);
        values.put("account", borrowInfo.account);
        values.put("borrow_apr", borrowInfo.borrowApr);
        values.put("borrow_period", borrowInfo.borrowPeriod);
        values.put("borrow_account_wait", borrowInfo.borrowAccountWait);
        
        if(!(this.database instanceof SQLiteDatabase)){
        	this.database.insert(table, null, values);
        }else{
    		NBSSQLiteInstrumentation.insert(this.database, table, null, values);
    	}
      }
    }
    finally
    {
      this.database.setTransactionSuccessful();
      this.database.endTransaction();
    }
  }

  /** Names under which the older home screen reads and writes the same cache. */
  public final List<BorrowInfo> load(String table)
  {
    return loadList(table);
  }

  public final void save(String table, List<BorrowInfo> items)
  {
    saveList(table, items);
  }
}

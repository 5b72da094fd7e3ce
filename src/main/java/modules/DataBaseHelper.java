package modules;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrivex.app.civil.engineer_assistant.G;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context)
    {
    	super(context, "EAdatabase.sqlite", null, DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Copies the bundled database from the assets over the database in the application folder.
     * If no database exists yet, an empty one is created first.
     */
	public void createDataBase() throws IOException
	{
    	// Overwrites with the asset copy whether or not a database already exists, so any local
    	// changes to the file are lost.
    	boolean isDatabaseExist = checkDataBase();
    	if(isDatabaseExist)
    	{
            copyDataBase();
    	}
    	else
    	{
    		//By calling this method an empty database will be created into the default system path of your application so we are gonna be able to overwrite that database with our database.
        	this.getReadableDatabase();
        	try
        	{
    			copyDataBase();
    		}
        	catch (IOException e)
        	{
        		// Failures are raised as an Error, which ordinary Exception handlers do not catch.
        		throw new Error("Error copying database");
        	}
    	}

    }

    /**
     * Check if the database already exists.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
    	SQLiteDatabase checkDB = null;
    	try
    	{
    		String dbPath = G.DIR_APP_DATABASE + "EAdatabase.sqlite";
    		checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    	}
    	catch(SQLiteException e) { }

    	if(checkDB != null) { checkDB.close(); }
    	// Any SQLiteException, for example from a missing or corrupt file, counts as "does not
    	// exist".
    	return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the database folder of the application, from where it can be accessed and handled.
     */
    public void copyDataBase() throws IOException
    {
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open("EAdatabase.sqlite");

    	// Path to the target db
    	String outFileName = G.DIR_APP_DATABASE + "EAdatabase.sqlite";

    	//Open the target db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);

    	//transfer bytes from the input file to the output file
    	byte[] buffer = new byte[8192];
    	int length;
    	// A read returning 0 or -1 ends the copy.
    	while ((length = myInput.read(buffer)) > 0)
    	{
    		myOutput.write(buffer, 0, length);
    	}

    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }

	public void openDataBase() throws SQLException
    {
        String myPath = G.DIR_APP_DATABASE + "EAdatabase.sqlite";
        // Opened read-only and kept in G.database; close() below releases it.
        G.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close()
    {
        if(G.database != null)
        	    G.database.close();
        super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}

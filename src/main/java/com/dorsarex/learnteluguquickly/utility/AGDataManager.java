/*
 * Persists quiz progress in two private app files, levelInfoList and quizClassInfoList. Each file
 * holds one Java-serialized HashMap from caller-chosen string keys to AGLevel or AGQuizClass
 * objects. The app language is kept separately in the ConfigData shared preferences. Every write
 * reads the whole map, puts one entry and rewrites the whole file. Every read deserializes the
 * file anew: a missing file is rethrown as FileNotFoundException, while other read errors are
 * logged and give null.
 */
package com.dorsarex.learnteluguquickly.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.model.AGQuizClass;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Locale;

public class AGDataManager {
	Context context;
	
	/**
	 * The Context is the only state kept between calls, and every file and preference operation
	 * goes through it.
	 */
	public AGDataManager(Context contetxt) {
		this.context = contetxt;
	}
	
	
/*
 *********************************************************************
 * Quiz Level Information data manipulation 
 * *******************************************************************
 * 
 */
	
	public void writeQuizLevelInfo(AGLevel dataToWrite, String key) {

		// Read-modify-write of the level map: load the existing map, put dataToWrite under key,
		// then serialize the whole map back. Checked I/O errors are only logged, so the caller
		// cannot tell whether the save succeeded.
		Log.d("DEBUG:FILE OP", "Write to file! Level Information");
		
		HashMap<String, AGLevel> dataList = null;
		  
		  try {  
			  
	            // A missing file on the first write is expected, and an unreadable one is replaced;
	            // either way dataList stays null and a fresh map is created below.
	            try (FileInputStream fis = context.openFileInput("levelInfoList");
			         ObjectInputStream is = new ObjectInputStream(fis)) {
			    dataList = (HashMap<String, AGLevel>)is.readObject();  
	            } catch (FileNotFoundException e) {
	            	
	            	 Log.e("ERROR:FILE OP", "FileNotFoundException Inner: "+ e.toString());
	            
	            } catch (IOException | ClassNotFoundException e) {
	            	 Log.e("ERROR:FILE OP", "Unreadable, replaced: "+ e.toString());
	            }
		if(dataList==null) {
			
			Log.d("DEBUG:FILE OP", "First time write!");
			
			dataList = new HashMap<String, AGLevel>();
			
		}
	  		
			// Example: with {"1": A} on disk, writing B under "2" saves {"1": A, "2": B}, and then
			// writing C under "1" saves {"1": C, "2": B}.
			dataList.put(key, dataToWrite);
			// MODE_PRIVATE overwrites the file rather than appending to it, which is why the full
			// map, not just the new entry, is written.
			try (FileOutputStream fos = context.openFileOutput("levelInfoList", Context.MODE_PRIVATE);
			     ObjectOutputStream os = new ObjectOutputStream(fos)) {
			os.writeObject(dataList);  
			}
		         
		      
		    }catch(FileNotFoundException e){  
		        Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());  
		         
		        }catch(IOException e){  
		        // A failed write lands here; the next write replaces a file it left unreadable.
		        Log.e("ERROR:FILE OP", "IOException"+ e.toString());
		         
		        }  
	}
	

	/**
	 * Deserializes the whole level map and returns the entry for key. It returns null when the key
	 * is absent or the file is unreadable. A missing file is rethrown as a new
	 * FileNotFoundException without the original message, so callers can tell "nothing saved yet"
	 * apart from other failures.
	 */
	public AGLevel  readQuizLevelInfo(String key) throws FileNotFoundException {
		  AGLevel levelInfo = null;
		  
		  Log.d("DEBUG:FILE OP", "Read from file! - Level Information");
		
		   try (FileInputStream fis =  context.openFileInput("levelInfoList");
	        ObjectInputStream is = new ObjectInputStream(fis)) {
	        HashMap<String, AGLevel> dataList = (HashMap<String, AGLevel>)is.readObject();  
	      
	        levelInfo =  dataList.get(key);
	        
		}catch(FileNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());  
			throw new FileNotFoundException();
		         
		}catch(StreamCorruptedException e) {  
		   Log.e("ERROR:FILE OP", "StreamCorruptedException"+ e.toString());  
		}catch(IOException e) {  
		    Log.e("ERROR:FILE OP", "IOException"+ e.toString());
		         
		}catch(ClassNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "ClassNotFoundException"+ e.toString());
		         
	    }  
		
		return levelInfo;
		
		
	}


	/**
	 * Returns the whole level map with the same error rules as readQuizLevelInfo: a missing file
	 * throws, and any other failure returns null.
	 */
	public HashMap<String, AGLevel> readAllQuizLevelInfo() throws FileNotFoundException {
		HashMap<String, AGLevel>  dataList = null;

		Log.d("DEBUG:FILE OP", "Read from file! - Level Information");

		try (FileInputStream fis = context.openFileInput("levelInfoList");
			ObjectInputStream is = new ObjectInputStream(fis)) {
			dataList = (HashMap<String, AGLevel>) is.readObject();

		}catch(FileNotFoundException e) {
			Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());
			throw new FileNotFoundException();

		}catch(StreamCorruptedException e) {
			Log.e("ERROR:FILE OP", "StreamCorruptedException"+ e.toString());
		}catch(IOException e) {
			Log.e("ERROR:FILE OP", "IOException"+ e.toString());

		}catch(ClassNotFoundException e) {
			Log.e("ERROR:FILE OP", "ClassNotFoundException"+ e.toString());

		}

		return dataList;


	}

/*
 *********************************************************************
 * Quiz Class Information data manipulation 
 * *******************************************************************
 * 
 */
	
	public void writeQuizClassInfo(AGQuizClass dataToWrite, String key) {

		// Same read-modify-write as writeQuizLevelInfo, applied to the quiz class file. The two
		// files are independent, so saving a class never changes level data.
		Log.d("DEBUG:FILE OP", "Write to file! Quiz Class Information");
		HashMap<String, AGQuizClass> dataList = null;
		 
		  try {  
	            try (FileInputStream fis = context.openFileInput("quizClassInfoList");
			         ObjectInputStream is = new ObjectInputStream(fis)) {
			    dataList = (HashMap<String, AGQuizClass>)is.readObject();  
	            } catch (FileNotFoundException e) {
	            	
	            	 Log.e("ERROR:FILE OP", "FileNotFoundException Inner: "+ e.toString());
	            
	            } catch (IOException | ClassNotFoundException e) {
	            	 Log.e("ERROR:FILE OP", "Unreadable, replaced: "+ e.toString());
	            }
	  		
			if(dataList==null) {
				
				Log.d("DEBUG:FILE OP", "First time write!");
				
				dataList = new HashMap<String, AGQuizClass>();
				
			}
			
			dataList.put(key, dataToWrite);
			try (FileOutputStream fos = context.openFileOutput("quizClassInfoList", Context.MODE_PRIVATE);
			     ObjectOutputStream os = new ObjectOutputStream(fos)) {
			os.writeObject(dataList);  
			}
		         
		      
		    }catch(FileNotFoundException e){  
		        Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());  
		         
		        }catch(IOException e){  
		        Log.e("ERROR:FILE OP", "IOException"+ e.toString());
		         
		        }  
	}
	
	/**
	 * Looks up one class by key in a freshly read map. It returns null for an absent key or an
	 * unreadable file, and throws FileNotFoundException if nothing has been saved yet.
	 */
	public AGQuizClass readQuizClassInfo(String key) throws FileNotFoundException {
		
		Log.d("DEBUG:FILE OP", "Read from file! - Quiz Class Information");
		
		   AGQuizClass quizClassInfo = null;
		   try (FileInputStream fis =  context.openFileInput("quizClassInfoList");
	        ObjectInputStream is = new ObjectInputStream(fis)) {
	        HashMap<String, AGQuizClass> dataList = (HashMap<String, AGQuizClass>)is.readObject();  
	      
	        quizClassInfo =  dataList.get(key);
	        
		}catch(FileNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());  
			throw new FileNotFoundException();
		         
		}catch(StreamCorruptedException e) {  
		   Log.e("ERROR:FILE OP", "StreamCorruptedException"+ e.toString());  
		}catch(IOException e) {  
		    Log.e("ERROR:FILE OP", "IOException"+ e.toString());
		         
		}catch(ClassNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "ClassNotFoundException"+ e.toString());
		         
	    }  
		
		return quizClassInfo;
		
		
	}
	
	
/**
 * No-argument overload that returns the whole class map. It returns null if the file cannot be
 * read, and a missing file throws as in the keyed version.
 */
public HashMap<String, AGQuizClass>  readQuizClassInfo() throws FileNotFoundException {
		
		Log.d("DEBUG:FILE OP", "Read from file! - Quiz Class Information");
		
		   HashMap<String, AGQuizClass> dataList = null;
		   try (FileInputStream fis =  context.openFileInput("quizClassInfoList");
	        ObjectInputStream is = new ObjectInputStream(fis)) {
	        dataList = (HashMap<String, AGQuizClass>)is.readObject();  
	      
	        
		}catch(FileNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "FileNotFoundException"+ e.toString());  
			throw new FileNotFoundException();
		         
		}catch(StreamCorruptedException e) {  
		   Log.e("ERROR:FILE OP", "StreamCorruptedException"+ e.toString());  
		}catch(IOException e) {  
		    Log.e("ERROR:FILE OP", "IOException"+ e.toString());
		         
		}catch(ClassNotFoundException e) {  
		   Log.e("ERROR:FILE OP", "ClassNotFoundException"+ e.toString());
		         
	    }  
		
		return dataList;
		
		
	}

	/**
	 * commit writes synchronously and its boolean result is ignored. Any string is stored, but
	 * getAppLanguage only honours values exactly two characters long.
	 */
	public void storeAppLanguage(String lang) {
		SharedPreferences prefs = context.getSharedPreferences("ConfigData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("AppLanguage",lang);
		editor.commit();
	}

	/**
	 * Returns the stored code when it has exactly two characters, otherwise the device locale's
	 * language. Example: stored "te" returns "te"; nothing stored, or a stored "eng", falls back
	 * to Locale.getDefault().getLanguage().
	 */
	public String getAppLanguage() {
		SharedPreferences prefs = context.getSharedPreferences("ConfigData", Context.MODE_PRIVATE);
		String	language = prefs.getString("AppLanguage","");
		if (prefs.getAll().isEmpty() || language.length() != 2){

			// Fall back to the default device language if no valid two-letter code is stored

			language = Locale.getDefault().getLanguage();

		}
		return language;
	}

}

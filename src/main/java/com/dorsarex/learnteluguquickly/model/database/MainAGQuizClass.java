/*
 * Serializable quiz-class bean with the same scalar fields as AGQuizClass, but its levels sit in
 * an ordered ArrayList instead of a string-keyed HashMap. It reuses AGQuizClass's serialVersionUID
 * value. Serialized data records the class name, though, so a stream written from one class still
 * cannot be read back as the other.
 */
package com.dorsarex.learnteluguquickly.model.database;

import com.dorsarex.learnteluguquickly.model.AGLevel;

import java.io.Serializable;
import java.util.ArrayList;

public class MainAGQuizClass implements Serializable {

	private static final long serialVersionUID = 109198416051984L;
	private int classNumber;
	private boolean classLocked;
	private int starCount;
	private int startingLevel;
	private int totalStarCount;
	/**
	 * Each level is identified by its list position, not by a key; the field is null until
	 * setLevel is called.
	 */
	private ArrayList<AGLevel> level;

	public ArrayList<AGLevel> getLevel() {
		return level;
	}
	public void setLevel(ArrayList<AGLevel> level) {
		this.level = level;
	}
	
	public int getClassNumber() {
		return classNumber;
	}
	public void setClassNumber(int classNumber) {
		this.classNumber = classNumber;
	}
	public boolean isClassLocked() {
		return classLocked;
	}
	public void setClassLocked(boolean classLocked) {
		this.classLocked = classLocked;
	}
	public int getStarCount() {
		return starCount;

	}
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}
	public int getStartingLevel() {
		return startingLevel;
	}
	public void setStartingLevel(int startingLevel) {
		this.startingLevel = startingLevel;
	}
	public int getTotalStarCount() {
		return totalStarCount;
	}
	public void setTotalStarCount(int totalStarCount) {
		this.totalStarCount = totalStarCount;
	}
	
	
}

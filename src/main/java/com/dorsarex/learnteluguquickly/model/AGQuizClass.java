/*
 * Serializable bean describing a quiz class: its number, lock flag, star counts, starting level
 * and a string-keyed map of its AGLevel entries. AGDataManager serializes a map of these into a
 * private file. The serialVersionUID and the field layout therefore decide which saved files can
 * still be read.
 */
package com.dorsarex.learnteluguquickly.model;

import java.io.Serializable;
import java.util.HashMap;

public class AGQuizClass implements Serializable {

	private static final long serialVersionUID = 109198416051984L;
	private int classNumber;
	private boolean classLocked;
	private int starCount;
	private int startingLevel;
	private int totalStarCount;
	/**
	 * HashMap is Serializable, so the whole level map is written out along with the class; it is
	 * null until setLevel is called.
	 */
	private HashMap<String, AGLevel> level;

	public HashMap<String, AGLevel> getLevel() {
		return level;
	}
	public void setLevel(HashMap<String, AGLevel> level) {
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

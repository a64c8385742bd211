/*
 * Serializable bean holding one quiz level's number, lock flag, star count, score and quiz class
 * number. AGDataManager keeps these in a string-keyed map and saves the map with Java
 * serialization. The fixed serialVersionUID must therefore stay unchanged, or files saved earlier
 * will no longer deserialize.
 */
package com.dorsarex.learnteluguquickly.model;

import java.io.Serializable;

public class AGLevel implements Serializable {

	/**
	 *	Level object to store the information about each levels... score, stars and other details
	 */
	private static final long serialVersionUID = 1605198401091984L;
	
	private int levelNumber;
	private boolean levelLocked;
	private int starCount;
	private int levelScore;
	/**
	 * Nothing here checks this value against any stored AGQuizClass.
	 */
	private int quizClassNumber;
	
	public int getLevelNumber() {
		return levelNumber;
	}
	public void setLevelNumber(int levelNumber) {
		this.levelNumber = levelNumber;
	}
	public boolean isLevelLocked() {
		return levelLocked;
	}
	public void setLevelLocked(boolean levelLocked) {
		this.levelLocked = levelLocked;
	}
	public int getStarCount() {
		return starCount;
	}
	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}
	public int getLevelScore() {
		return levelScore;
	}
	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}
	public int getQuizClassNumber() {
		return quizClassNumber;
	}
	public void setQuizClassNumber(int quizClassNumber) {
		this.quizClassNumber = quizClassNumber;
	}
	
}

/*
 * Groups the three parts of a search result, games, strategy entries and questions, each held as
 * its own list model.
 */
package com.sina.sinaraider.returnmodel;

import com.sina.engine.base.db4o.DbEntity;

public class SearchResultModel extends BaseModel implements DbEntity<SearchResultModel> {
	private static final long serialVersionUID = 1L;
	private SearchGameListModel game;
	private SearchStrategyListModel raiders;
	private SearchQuestionListModel question;
	
	public SearchGameListModel getGame() {
		return game;
	}
	public void setGame(SearchGameListModel game) {
		this.game = game;
	}
	public SearchStrategyListModel getRaiders() {
		return raiders;
	}
	public void setRaiders(SearchStrategyListModel raiders) {
		this.raiders = raiders;
	}
	public SearchQuestionListModel getQuestion() {
		return question;
	}
	public void setQuestion(SearchQuestionListModel question) {
		this.question = question;
	}
	@Override
	public void objectUpdate(SearchResultModel model) {
		if (model != null) {
			setGame(model.getGame());
			setQuestion(model.getQuestion());
			setRaiders(model.getRaiders());
		}
	}
	
}

/*
 * Receives a game generator's computed odds, each accepted game with progress percentage, then one
 * error code or completion.
 */
package com.lanronex.baselottery.application.generator;

import com.lanronex.baselottery.application.containers.GenResultData;

public interface IGeneratorResult 
{
	void finished();
	void error(int error);
	void publishResult(GenResultData result, int percentualCalculated);
	void setQuantOdds(double quantOdds);
}

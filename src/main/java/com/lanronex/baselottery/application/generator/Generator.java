package com.lanronex.baselottery.application.generator;

import android.os.AsyncTask;

import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.GenResultData;
import com.lanronex.baselottery.application.generator.filters.Decimal;
import com.lanronex.baselottery.application.generator.filters.OddNumber;
import com.lanronex.baselottery.application.generator.filters.RemoveNumber;
import com.lanronex.baselottery.application.generator.filters.Sequence;
import com.lanronex.baselottery.application.generator.filters.Sum;
import com.lanronex.baselottery.application.utils.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class Generator extends AsyncTask<Void, GenResultData, Void>
{
	public static final int NO_ERROR					= 0;
	public static final int ERROR_MAX_SMALL_THEN_MIN	= 1;
	public static final int ERROR_NOT_ENOUGH_NUMBERS	= 2;
	public static final int ERROR_REMOVED_NUM_SMALLER_THAN_SEQ = 3;
    public static final int ERROR_EXTRA_MAX_SMALL_THEN_MIN = 4;
    public static final int ERROR_EXTRA_NOT_ENOUGH_NUMBERS = 5;
    public static final int ERROR_EXTRA_REMOVED_NUM_SMALLER_THAN_SEQ = 6;
    public static final int ERROR_MIN_DRAW_BIGGER_THAN_MAX = 7;

	//jogos repetidos tolerados antes de desistir de achar um jogo novo
	private static final int MAX_REPEATED_GAMES = 1000;

	/**
	 * Written on the background thread and read in onProgressUpdate on the UI thread.
	 */
	private int                 percentage_ = 0;
	private int					error_		= NO_ERROR;

	private RemoveNumber 		filterRemoveNumber_ = null;
	private OddNumber 			filterOddNumber_ = null;
	private Decimal 			filterDecimal_ = null;
	private Sequence 			filterSequence_ = null;
	private Sum 				filterSum_ = null;

	private IGeneratorResult 	callback_ = null;
	private GenGameData 		data_ = null;
	private ArrayList<GenResultData> genResults_ = null;

	public Generator(GenGameData data, IGeneratorResult callback)
	{
		callback_ = callback;
		data_ = data;
		
		filterRemoveNumber_ = new RemoveNumber(data_.getGenFilterData().getNumbersToExlude(),
                    data_.getGenFilterData().getExtraNumbersToExlude());
		
		filterOddNumber_ = new OddNumber(data_.getGenFilterData().getMinOdd(), data_.getGenFilterData().getMaxOdd(),
                data_.getGenFilterData().getExtraMinOdd(), data_.getGenFilterData().getExtraMaxOdd());
		filterDecimal_ = new Decimal(data_.getGenFilterData().getMinDec(), data_.getGenFilterData().getMaxDec(),
                data_.getGenFilterData().getExtraMinDec(), data_.getGenFilterData().getExtraMaxDec());
		filterSequence_ = new Sequence(data_.getGenFilterData().getMinSeq(), data_.getGenFilterData().getMaxSeq(),
                data_.getGenFilterData().getExtraMinSeq(), data_.getGenFilterData().getExtraMaxSeq());
		filterSum_ = new Sum(data_.getGenFilterData().getMinSum(), data_.getGenFilterData().getMaxSum(),
                data_.getGenFilterData().getExtraMinSum(), data_.getGenFilterData().getExtraMaxSum());
		genResults_ = new ArrayList<>();
	}

	public Generator(GenGameData data, IGeneratorResult callback, ArrayList<GenResultData> existentResult)
	{
		this(data, callback);
		// The caller's list is used as is, so new games are appended to it and its earlier games
		// count as duplicates.
		this.genResults_ = existentResult;
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		// An error set in onPreExecute skips the whole generation.
		if( isCancelled() == false && error_ == NO_ERROR)
		{
			// Negative lower bounds are clamped to 0 in the caller's data object.
			if( data_.getMinBall() < 0 ) data_.setMinBall(0);
			if( data_.getMaxBall() < data_.getMinBall() )
			{
				error_ = ERROR_MAX_SMALL_THEN_MIN;
			}
			else if( (data_.getMaxBall() - data_.getMinBall() + 1) < data_.getGenFilterData().getNumberToGenerate())
			{
				error_ = ERROR_NOT_ENOUGH_NUMBERS;
			}
			else
			{
                if (data_.getExtraNumber()) {
                    if (data_.getMinExtraBall() < 0) data_.setMinExtraBall(0);

                    if (data_.getMaxExtraBall() < data_.getMinExtraBall()) {
                        error_ = ERROR_EXTRA_MAX_SMALL_THEN_MIN;
                        // Returning early still lets onPostExecute report the error.
                        return null;
                    } else if ((data_.getMaxExtraBall() - data_.getMinExtraBall() + 1) < data_.getGenFilterData().getExtraNumberToGenerate()) {
                        error_ = ERROR_EXTRA_NOT_ENOUGH_NUMBERS;
                        return null;
                    }
                }

				// Pool of every value in the inclusive range.
				ArrayList<Integer> possibleValues = new ArrayList<>();
				for(int i=data_.getMinBall(); i<=data_.getMaxBall();i++)
				{
					possibleValues.add(i);
				}

                ArrayList<Integer> possibleExtraValues = new ArrayList<>();

                if (data_.getExtraNumber()) {
                    for (int i = data_.getMinExtraBall(); i <= data_.getMaxExtraBall(); i++) {
                        possibleExtraValues.add(i);
                    }
                }

				//aplica os filtros
				filterRemoveNumber_.applyFilter(possibleValues, possibleExtraValues);
				
				// Re-checked after exclusions, since removing numbers can leave too few.
				if(possibleValues.size() < data_.getGenFilterData().getNumberToGenerate() )
				{
					error_ = ERROR_REMOVED_NUM_SMALLER_THAN_SEQ;
				}
                else if (data_.getExtraNumber() && possibleExtraValues.size() < data_.getGenFilterData().getExtraNumberToGenerate()) {
                    error_ = ERROR_EXTRA_REMOVED_NUM_SMALLER_THAN_SEQ;
                }
				else
				{
					//executa o calculo todo!
					if(data_.getGenFilterData().isFullGenerator() )
					{
						genAllResults(possibleValues, possibleExtraValues);
					}
					else //gerador normal!
					{
						percentage_ = 0;
						int repeatedGames = 0;
						// Produces up to five games. A duplicate undoes the decrement so the slot
						// is retried, but repeatedGames counts across all slots. After
						// MAX_REPEATED_GAMES duplicates a slot is given up, so fewer than five
						// games may be published.
						for(int i=5;i>0 && isCancelled() == false; i--)
						{
							GenResultData game = new GenResultData();
							// genPossibleGame removes values from the lists it is given, so each
							// attempt gets fresh copies of the filtered pools.
							if( genPossibleGame(game, (ArrayList<Integer>)possibleValues.clone(), (ArrayList<Integer>)possibleExtraValues.clone(), data_.getGenFilterData().getNumberToGenerate(), data_.getGenFilterData().getExtraNumberToGenerate()) == false)
							{
								// Also reached when the task is cancelled mid-search.
								// onPostExecute reports nothing for a cancelled task.
								error_ = ERROR_NOT_ENOUGH_NUMBERS;
								return null;
							}

							// Duplicates are judged by GenResultData equality against every
							// earlier result, including those in a list passed to the second
							// constructor.
							if( genResults_.contains(game) == false )
							{
								// Progress before this game: slot i=5 reports 0 and i=1 reports
								// 80.
								percentage_ = (5-i) * 20;
								publishProgress(game);
								genResults_.add(game);
							}
							else if( ++repeatedGames < MAX_REPEATED_GAMES )
							{
								i++; //tente gerar outro jogo
							}
						}
					}
				}
			}
		}

		return null;
	}

	//gera todos os resultados possíveis
	private void genAllResults(ArrayList<Integer> possibleValues, ArrayList<Integer> extraPossibleValues)
	{
		//imprime o total de jogos a ser verificado
		double partialOdds = 1;
		double factorial = 1;

        int i;
		// k! for the count of normal numbers to generate.
		for(i=data_.getGenFilterData().getNumberToGenerate(); i>0; i--)
		{
			factorial *= i;
		}

		int partialMax = possibleValues.size();
		// Multiplies the k largest values n·(n-1)…(n-k+1). Divided by k! below, this gives C(n,k):
		// for n=6 and k=3 that is 6·5·4/6 = 20. Doubles keep large counts from overflowing int.
		for(i=partialMax;(partialMax-i)<data_.getGenFilterData().getNumberToGenerate(); i--)
		{
			partialOdds *= i;
		}

		partialOdds /= factorial; //simplifica a conta

        factorial = 1;
        for(i=data_.getGenFilterData().getExtraNumberToGenerate(); i>0; i--)
        {
            factorial *= i;
        }

        double partialExtraOdds = 1;
        if(extraPossibleValues != null && extraPossibleValues.size()>0 )
        {
            partialMax = extraPossibleValues.size();
            for(i=partialMax;(partialMax-i)<data_.getGenFilterData().getExtraNumberToGenerate(); i--)
            {
                partialExtraOdds *= i;
            }

            partialExtraOdds /= factorial; //simplifica a conta
        }

		// The total is normal combinations times extra combinations. The extra factor stays 1 when
		// there are no extra values. It is used only as the percentage denominator.
		partialOdds *= partialExtraOdds; //atualiza a odd total do gerador completo

		System.out.println("Partial Odds: "+partialOdds);

		int posi = 0, tmp = 0;

		//percorre todos os jogos possíveis gerando eles um a um...
		percentage_ = 0;
		Double numberGamesChecked = 0D;
		ArrayList<Integer> gamePosi = new ArrayList<>();

		// Start with the first combination, indices 0..k-1.
		for(i=0; i<data_.getGenFilterData().getNumberToGenerate(); i++)
			gamePosi.add(i);

		while( isCancelled() == false)
		{
			numberGamesChecked ++ ;
			// For example, 10 of 20 checked gives 50.
			percentage_ = (int)(numberGamesChecked *100 / partialOdds);

            GenResultData singleResult = new GenResultData();
            for(int i2=0; i2<gamePosi.size();i2++)
            {
                posi = gamePosi.get(i2);
                singleResult.getNormalNumbers().add(possibleValues.get(posi));
            }

            if( extraPossibleValues != null && extraPossibleValues.size()>0 )
            {
                // Every extra combination is checked for this normal combination. The Double
                // counter is passed by value, so the updated count has to come back as the return
                // value.
                numberGamesChecked = generateFullExtraNumbers(singleResult, extraPossibleValues, numberGamesChecked, partialOdds);
            }
            else
            {
                //aplica todos os filtros possíveis
                boolean passed = filterOddNumber_.checkIsValid(singleResult);
                if( passed == true )
                {
                    passed = filterDecimal_.checkIsValid(singleResult);
                }
                if( passed == true )
                {
                    // The single & evaluates both checks even when the sequence check fails.
                    passed = filterSequence_.checkIsValid(singleResult) & filterSum_.checkIsValid(singleResult);
                }

                if( passed == true )
                {
                    publishProgress(singleResult);
                }
            }

			if( isCancelled() == true )
				return;
			
			for(i=data_.getGenFilterData().getNumberToGenerate()-1;i>=0; i--)
			{
				if( isCancelled() == true )
					return;
				
				if(i >= gamePosi.size())
					return; //não conseguiu gerar o tamanho correto
				
				// Bump position i and reset every later position to consecutive values, so with 5
				// values and k=3, [0,1,4] becomes [0,2,3]. Carrying stops once the last index is
				// back in range.
				gamePosi.set(i, gamePosi.get(i)+1);
				tmp = i+1;
				while(tmp<data_.getGenFilterData().getNumberToGenerate())
				{
					gamePosi.set(tmp, gamePosi.get(tmp-1)+1);
					++tmp;
				}
				
				posi = data_.getGenFilterData().getNumberToGenerate()-1;
				if(gamePosi.get(posi) < possibleValues.size())
					break;
			}
			
			// The indices form a combination in lexicographic order. The first index can be at
			// most size minus k, so passing that point means every combination has been visited.
			// With 5 values and k=3 the last combination is [2,3,4].
			if( gamePosi.get(0) > (possibleValues.size()-data_.getGenFilterData().getNumberToGenerate()))
				return; //se a primeira posição já passou do ponto de não retorno...
		}
	}

    private Double generateFullExtraNumbers(GenResultData singleResult, ArrayList<Integer> possibleExtraValues, Double numberGamesChecked, double partialOdds) {
        int posi = 0, tmp = 0, i=0;
        ArrayList<Integer> extraGamePosi = new ArrayList<>();

        //posições iniciais dos números extras
        for(i=0; i<data_.getGenFilterData().getExtraNumberToGenerate(); i++)
            extraGamePosi.add(i);

        while( isCancelled() == false)
        {
            numberGamesChecked ++ ;
            percentage_ = (int)(numberGamesChecked *100 / partialOdds);

            GenResultData newData = new GenResultData();
            newData.setNormalNumbers(singleResult.getNormalNumbers());

            for(int i2=0; i2<extraGamePosi.size();i2++)
            {
                posi = extraGamePosi.get(i2);
                newData.getExtraNumbers().add(possibleExtraValues.get(posi));
            }

            //aplica todos os filtros possíveis
            boolean passed = filterOddNumber_.checkIsValid(newData);
            if( passed == true )
            {
                passed = filterDecimal_.checkIsValid(newData);
            }
            if( passed == true )
            {
                passed = filterSequence_.checkIsValid(newData) & filterSum_.checkIsValid(newData);
            }

            if( passed == true )
            {
                publishProgress(newData);
            }

            if( isCancelled() == true )
                return numberGamesChecked;

            for(i=data_.getGenFilterData().getExtraNumberToGenerate()-1;i>=0; i--)
            {
                if( isCancelled() == true )
                    return numberGamesChecked;

                extraGamePosi.set(i, extraGamePosi.get(i)+1);
                tmp = i+1;
                while(tmp<data_.getGenFilterData().getExtraNumberToGenerate())
                {
                    extraGamePosi.set(tmp, extraGamePosi.get(tmp-1)+1);
                    ++tmp;
                }

                posi = data_.getGenFilterData().getExtraNumberToGenerate()-1;
                if(extraGamePosi.get(posi) < possibleExtraValues.size())
                    break;
            }

            if( extraGamePosi.get(0) > (possibleExtraValues.size()-data_.getGenFilterData().getExtraNumberToGenerate()))
                return numberGamesChecked; //se a primeira posição já passou do ponto de não retorno...
        }

        return numberGamesChecked;
    }

	//retorna se conseguiu gerar um novo jogo com os números do final
	private boolean genPossibleGame(GenResultData game, ArrayList<Integer> possibleValues, ArrayList<Integer> extraPossibleValues, int leftNumbers, int leftExtraNumbers)
	{
		if(isCancelled() == true )
			return false;
		
		// The normal numbers are complete. Only now are extras drawn, and then every filter is
		// checked on the whole game, because the pruning below only works on partial games.
		if(leftNumbers == 0)
		{
            boolean passed = true;

            if( extraPossibleValues != null && extraPossibleValues.size()>0 )
            {
                // Drops extras left over from an earlier failed completion of the same game.
                game.getExtraNumbers().clear();
                passed = generatePossibleExtraNumbers(game, (ArrayList<Integer>) extraPossibleValues.clone(), leftExtraNumbers);
            }

			if( passed == false )
			{
				return false;
			}
			else
			{
				passed = filterOddNumber_.checkIsValid(game);
				if( passed == true )
				{
					passed = filterDecimal_.checkIsValid(game);
				}
				if( passed == true )
				{
					passed = filterSequence_.checkIsValid(game);
				}
				if( passed == true )
				{
					passed = filterSum_.checkIsValid(game);
				}
				
				return passed;
			}
		}
		
		if( possibleValues.size() < leftNumbers || possibleValues.size() == 0 )
			return false;

		int random = 0, number = 0;
		Random rand = new Random();

		//extendendo o limite de impares no começo do jogo
		filterOddNumber_.applyNormalBeginFilter(possibleValues, game.getNormalNumbers().size() + leftNumbers);
		
		//começa a tentar resolver o problema, não conseguiu, volta para um extremo ainda não tentado
		while( possibleValues.size() != 0 )
		{
			random = rand.nextInt(possibleValues.size());
			number = possibleValues.get(random);

			game.getNormalNumbers().add(number);
			Collections.sort(game.getNormalNumbers(), new Comparator<Integer>() 
			{
				@Override
				public int compare(Integer value1, Integer value2) {
					return value1.compareTo(value2);
				}
			});
			
			// The chosen number leaves this level's pool, so neither this loop nor deeper calls
			// pick it again.
			possibleValues.remove(possibleValues.indexOf(number));
			
			//aplicando o filtro de máximo de impares no jogo
			filterOddNumber_.applyNormalMaxFilter(game.getNormalNumbers(), possibleValues);
			
			//imediatamete depois aplicando o filtro de máximo de decimais
			filterDecimal_.applyNormalMaxFilter(game.getNormalNumbers(), possibleValues);

			//imediatamete depois aplicando o filtro de máximo de sequenciais
			filterSequence_.applyNormalMaxFilter(game.getNormalNumbers(), possibleValues);

			//imediatamete depois aplicando o filtro de máximo da soma da dezena
			filterSum_.applyNormalMaxFilter(game.getNormalNumbers(), possibleValues);
			
			//aplicando o filtro de mínimo de decimais no meio do jogo
			filterDecimal_.applyNormalMinFilter(game.getNormalNumbers(), possibleValues, leftNumbers);

			//aplicando o filtro de mínimo da soma do meio do jogo
			filterSum_.applyNormalMinFilter(game.getNormalNumbers(), possibleValues, leftNumbers);
		
			//aplicando o filtro de mínimo de impares no jogo
			filterOddNumber_.applyNormalMinFilter(game.getNormalNumbers(), possibleValues, leftNumbers);
			
			//aplicando o filtro de mínimo de sequenciais no jogo
			filterSequence_.applyNormalMinFilter(game.getNormalNumbers(), possibleValues, leftNumbers);
			
			// Deeper levels prune their own copy, so a failed branch does not shrink this level's
			// pool.
			if( genPossibleGame(game, (ArrayList<Integer>)possibleValues.clone(), extraPossibleValues, leftNumbers-1, leftExtraNumbers) )
			{
				return true; //executou todos os procedimentos que conseguiu gerar esse jogo!
			}
			else //se não conseguir gerar o jogo novamente aplicar o mesmo número não será válido!
			{
				// Backtrack: take the number back out and try another from what is left.
				game.getNormalNumbers().remove(game.getNormalNumbers().indexOf(number));

				// Give up when the pool can no longer fill the remaining slots or holds at most
				// one candidate.
				if( possibleValues.size() < leftNumbers )
					return false;

				if(possibleValues.size() <= 1 )
					return false;
				
				if(isCancelled() == true )
					return false;
			}
		}

		return false; //não conseguiu gerar o jogo por algum motivo...
	}

    private boolean generatePossibleExtraNumbers(GenResultData game, ArrayList<Integer> possibleExtraValues, int leftExtraNumbers)
    {
        if( leftExtraNumbers == 0)
            return true;

        if( possibleExtraValues.size() < leftExtraNumbers || possibleExtraValues.size() == 0 )
            return false;

        int random = 0, number = 0;
        Random rand = new Random();

        //extendendo o limite de impares no começo do jogo
        filterOddNumber_.applyExtraBeginFilter(possibleExtraValues, game.getExtraNumbers().size() + leftExtraNumbers);

        //começa a tentar resolver o problema, não conseguiu, volta para um extremo ainda não tentado
        while( true )
        {
            // The loop ends only through its returns. Each pass removes the tried number, and the
            // failure branch returns once too few candidates remain.
            random = rand.nextInt(possibleExtraValues.size());
            number = possibleExtraValues.get(random);

            game.getExtraNumbers().add(number);
            Collections.sort(game.getExtraNumbers(), new Comparator<Integer>()
            {
                @Override
                public int compare(Integer value1, Integer value2) {
                    return value1.compareTo(value2);
                }
            });

            possibleExtraValues.remove(possibleExtraValues.indexOf(number));

            //aplicando o filtro de máximo de impares no jogo
            filterOddNumber_.applyExtraMaxFilter(game.getExtraNumbers(), possibleExtraValues);

            //imediatamete depois aplicando o filtro de máximo de decimais
            filterDecimal_.applyExtraMaxFilter(game.getExtraNumbers(), possibleExtraValues);

            //imediatamete depois aplicando o filtro de máximo de sequenciais
            filterSequence_.applyExtraMaxFilter(game.getExtraNumbers(), possibleExtraValues);

            //imediatamete depois aplicando o filtro de máximo da soma
            filterSum_.applyExtraMaxFilter(game.getExtraNumbers(), possibleExtraValues);

            //aplicando o filtro de mínimo de decimais no meio do jogo
            filterDecimal_.applyExtraMinFilter(game.getExtraNumbers(), possibleExtraValues, leftExtraNumbers);

            //aplicando o filtro de mínimo da soma no meio do jogo
            filterSum_.applyExtraMinFilter(game.getExtraNumbers(), possibleExtraValues, leftExtraNumbers);

            //aplicando o filtro de mínimo de impares no jogo
            filterOddNumber_.applyExtraMinFilter(game.getExtraNumbers(), possibleExtraValues, leftExtraNumbers);

            //aplicando o filtro de mínimo de sequenciais no jogo
            filterSequence_.applyExtraMinFilter(game.getExtraNumbers(), possibleExtraValues, leftExtraNumbers);

            // Same backtracking as genPossibleGame, over the extra pool.
            if( generatePossibleExtraNumbers(game, (ArrayList<Integer>) possibleExtraValues.clone(), leftExtraNumbers-1) )
            {
                return true; //executou todos os procedimentos que conseguiu gerar esse jogo!
            }
            else //se não conseguir gerar o jogo novamente aplicar o mesmo número não será válido!
            {
                game.getExtraNumbers().remove(game.getExtraNumbers().indexOf(number));

                if( possibleExtraValues.size() < leftExtraNumbers )
                    return false;

                if(possibleExtraValues.size() <= 1 )
                    return false;

                if(isCancelled() == true )
                    return false;
            }
        }
    }

	/**
	 * Runs on the UI thread before doInBackground. Setting error_ here decides whether
	 * doInBackground does any work.
	 */
	@Override
	protected void onPreExecute() 
	{
        //calcular a odds do número sortudo!

        double minDrawFactorial = MathUtils.factorialDouble(data_.getMinDraw());
        double drawUsedFactorial = MathUtils.factorialDouble(data_.getGenFilterData().getNumberToGenerate());
        double diffUsedMinFactorial = MathUtils.factorialDouble(data_.getGenFilterData().getNumberToGenerate() - data_.getMinDraw());

        if((data_.getMaxBall() - data_.getMinDraw())>=0)
        {
            double diffMaxMinFactorial = MathUtils.factorialDouble(data_.getMaxBall() - data_.getMinDraw());
            double maxDrawFactorial = MathUtils.factorialDouble(data_.getMaxBall());

            // Odds = C(maxBall, minDraw) / C(numberToGenerate, minDraw). With maxBall 60, six
            // numbers and minDraw 6 this is C(60,6)/1 = 50,063,860.
            double odds = 1 / ( (drawUsedFactorial / (minDrawFactorial * diffUsedMinFactorial)) /
                              (maxDrawFactorial / (minDrawFactorial * diffMaxMinFactorial))) ;

            callback_.setQuantOdds(odds);
            error_ = Generator.NO_ERROR;
        }
        else
        {
            // This error makes doInBackground skip all generation.
            error_ = ERROR_MIN_DRAW_BIGGER_THAN_MAX;
        }
	}

	@Override
	protected void onProgressUpdate(GenResultData... game) 
	{
		// percentage_ is read when the update is delivered, so it may already reflect later work.
		if( isCancelled() == false)
		{
			//informar que um novo jogo foi gerado!
			callback_.publishResult(game[0], percentage_);
		}
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		if( isCancelled() == false)
		{
			// A set error is reported instead of finished.
			if( error_ != NO_ERROR)
			{
				callback_.error(error_);
			}
			else
			{
				callback_.finished();
			}
		}
	}
}

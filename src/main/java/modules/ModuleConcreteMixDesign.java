/*
 * Computes concrete mix quantities (water, cement, coarse aggregate, fine aggregate and air) from
 * inputs stored through chained setters, and exposes the results through getters. Callers set
 * inputs, call ConcreteMix, then read the getters. The main design path reads the water, air,
 * water-cement ratio and coarse aggregate volume from tables by linear or bilinear interpolation.
 * It then corrects for aggregate moisture and can rescale the result from a measured trial batch.
 * The small-jobs path interpolates cement and aggregate masses from fixed tables and takes water
 * as the remainder of sampleU.
 */
package modules;

import android.util.Log;

public class ModuleConcreteMixDesign {

	//Slumps
	private float Slumps[] = new float[]{ 25,50,75,100,150,175 };
	//Applications
	private float exposureLevels[] = new float[]{ 1,2,3 };
	//NAS
	private float nominalAggregateSize[] = new float[]{ 9.5f,12.5f,19,25,37.5f,50,75,150 };
	/**
	 * Rows follow nominalAggregateSize and columns follow Slumps; ConcreteMix reads it through the
	 * five-argument interpolation.
	 */
	private float approximateWater_NoAir[][] = new float[][]{
			{ 207,207,228,228,243,243 },
			{ 199,199,216,216,228,228 },
			{ 190,190,205,205,216,216 },
			{ 179,179,193,193,202,202 },
			{ 166,166,181,181,190,190 },
			{ 154,154,169,169,178,178 },
			{ 130,130,145,145,160,160 },
			{ 113,113,124,124 }};
	/**
	 * One air value per entry of nominalAggregateSize, read by the three-argument interpolation
	 * when air is not entrained.
	 */
	private float approximateAir_NoAir[] = new float[]{ 3,2.5f,2,1.5f,1,0.5f,0.3f,0.2f };
	private float approximateWater_Air[][] = new float[][]{
			{ 181,181,202,202,216,216 },
			{ 175,175,193,193,205,205 },
			{ 168,168,184,184,197,197 },
			{ 160,160,175,175,184,184 },
			{ 150,150,165,165,174,174 },
			{ 142,142,157,157,166,166 },
			{ 122,122,133,133,154,154 },
			{ 107,107,119,119 }};
	/**
	 * Rows follow nominalAggregateSize and columns follow exposureLevels, so exposureLevel picks
	 * between columns by interpolation.
	 */
	private float approximateAir_Air[][] = new float[][]{
			{ 4.5f,6.0f,7.5f },
			{ 4,5.5f,7 },
			{ 3.5f,5,6 },
			{ 3,4.5f,6 },
			{ 2.5f,4.5f,5.5f },
			{ 2,4,5 },
			{ 1.5f,3.5f,4.5f },
			{ 1,3,4 }};
	//Required Average Side
	private float fcs[] = new float[]{ 15,20,25,30,35,40 };
	/**
	 * Paired index by index with fcs, so a higher fc interpolates to a lower ratio.
	 */
	private float wcRatio_NoAir[] = new float[]{ 0.79f,0.69f,0.61f,0.54f,0.47f,0.42f };
	private float wcRatio_Air[] = new float[]{ 0.7f,0.6f,0.52f,0.45f,0.39f };
	//Formula
	private float finenessModuli[] = new float[]{ 2.40f,2.60f,2.80f,3.0f };
	/**
	 * Rows follow finenessModuli and columns follow nominalAggregateSize; ConcreteMix multiplies
	 * the interpolated volume by CaDensity to get the coarse aggregate mass.
	 */
	private float VolumeCA[][] = new float[][]{
			{ 0.50f,0.59f,0.66f,0.71f,0.75f,0.78f,0.82f,0.87f },
			{ 0.48f,0.57f,0.64f,0.69f,0.73f,0.76f,0.80f,0.85f },
			{ 0.46f,0.55f,0.62f,0.67f,0.71f,0.74f,0.78f,0.83f },
			{ 0.44f,0.53f,0.60f,0.65f,0.69f,0.72f,0.76f,0.81f }};
	//Small Jobs
	private float concreteMix_SJ_NAS[] = new float[]{ 12.5f,20,25,40,50 };
	/**
	 * Holds three rows for each entry of concreteMix_SJ_NAS, chosen by smallJobsMM, with columns
	 * read as cement, fine aggregate and coarse aggregate.
	 */
	private float concreteMix_SJ_Ingredients[][] = new float[][]{
			{ 400,820,860 },
			{ 400,780,900 },
			{ 400,750,930 },
			{ 370,780,990 },
			{ 370,750,1020 },
			{ 370,720,1060 },
			{ 350,720,1120 },
			{ 350,690,1150 },
			{ 350,660,1180 },
			{ 320,720,1200 },
			{ 320,690,1230 },
			{ 320,660,1260 },
			{ 300,720,1260 },
			{ 300,690,1300 },
			{ 300,660,1330 }};
	/**
	 * Same layout as concreteMix_SJ_Ingredients, used when airEntrained is set.
	 */
	private float concreteMixAir_SJ_Ingredients[][] = new float[][]{
			{ 400,770,860 },
			{ 400,740,900 },
			{ 400,700,930 },
			{ 370,720,990 },
			{ 370,690,1020 },
			{ 370,660,1060 },
			{ 350,660,1120 },
			{ 350,620,1150 },
			{ 350,590,1180 },
			{ 320,660,1200 },
			{ 320,620,1230 },
			{ 320,590,1260 },
			{ 300,640,1260 },
			{ 300,610,1300 },
			{ 300,580,1330 }};

	/**
	 * Default gravity of cement, used in the fine aggregate mass formula; the Gc setter replaces
	 * it.
	 */
	private float Gc = 3.15f;
	private float Gw = 1;

	private float Dmax;
	private float Wca;
	private float Wfa;
	private float WssdCa;
	private float WssdFa;
	private float CaDensity;
	private float Gca;
	private float Gfa;
	private float FM;
	private float fc;
	private float slump;
	private float A;
	private float exposureLevel;//Air Entrainment
	private int exposureStatus;//Air Entrainment
	private int smallJobsMM;//Small Jobs
	private int FaMoistureState;//Small Jobs
	private boolean airEntrained;
	private boolean laboratorySample;
	private boolean isSmallJobs;

	//Final Values
	private float finalWater;
	/**
	 * All final values stay 0 until ConcreteMix has run.
	 */
	private float finalCement;
	private float finalCA;
	private float finalFA;
	private float finalAir;

	//Field Adjustment
	private float sampleSlump;
	private float sampleU;
	private float sampleW;
	private float sampleA;

	//Getters
	public float getWater(){ return finalWater; }
	public float getCement(){ return finalCement; }
	public float getCA(){ return finalCA; }
	public float getFA(){ return finalFA; }
	public float getAir(){
		return finalAir;
	}

	//Setters
	public ModuleConcreteMixDesign fc(float fc){ this.fc = fc; return this; }
	public ModuleConcreteMixDesign slump(float slump){ this.slump = slump; return this; }
	public ModuleConcreteMixDesign Dmax(float Dmax){ this.Dmax = Dmax; return this; }
	public ModuleConcreteMixDesign Wca(float Wca){ this.Wca = Wca; return this; }
	public ModuleConcreteMixDesign Wfa(float Wfa){ this.Wfa = Wfa; return this; }
	public ModuleConcreteMixDesign WssdCa(float WssdCa){ this.WssdCa = WssdCa; return this; }
	public ModuleConcreteMixDesign WssdFa(float WssdFa){ this.WssdFa = WssdFa; return this; }
	public ModuleConcreteMixDesign CaDensity(float CaDensity){ this.CaDensity = CaDensity; return this; }
	public ModuleConcreteMixDesign Gca(float Gca){ this.Gca = Gca; return this; }
	public ModuleConcreteMixDesign Gfa(float Gfa){ this.Gfa = Gfa; return this; }
	public ModuleConcreteMixDesign Gc(float Gc){ this.Gc = Gc; return this; }
	public ModuleConcreteMixDesign Gw(float Gw){ this.Gw = Gw; return this; }
	public ModuleConcreteMixDesign FM(float FM){ this.FM = FM; return this; }
	public ModuleConcreteMixDesign A(float A){ this.A = A; return this; }
	public ModuleConcreteMixDesign exposureLevel(float exposureLevel){ this.exposureLevel = exposureLevel; return this; }
	public ModuleConcreteMixDesign exposureStatus(int exposureStatus){ this.exposureStatus = exposureStatus; return this; }
	public ModuleConcreteMixDesign smallJobsMM(int smallJobsMM){ this.smallJobsMM = smallJobsMM; return this; }
	public ModuleConcreteMixDesign FaMoistureState(int FaMoistureState){ this.FaMoistureState = FaMoistureState; return this; }
	public ModuleConcreteMixDesign airEntrained(boolean airEntrained){ this.airEntrained = airEntrained; return this; }
	public ModuleConcreteMixDesign laboratorySample(boolean laboratorySample){ this.laboratorySample = laboratorySample; return this; }
	public ModuleConcreteMixDesign isSmallJobs(boolean isSmallJobs){ this.isSmallJobs = isSmallJobs; return this; }
	public ModuleConcreteMixDesign sampleSlump(float sampleSlump){ this.sampleSlump = sampleSlump; return this; }
	public ModuleConcreteMixDesign sampleU(float sampleU){ this.sampleU = sampleU; return this; }
	public ModuleConcreteMixDesign sampleW(float sampleW){ this.sampleW = sampleW; return this; }
	public ModuleConcreteMixDesign sampleA(float sampleA){ this.sampleA = sampleA; return this; }

	public ModuleConcreteMixDesign ConcreteMix(){
		if( !isSmallJobs ) {
			// The local A shadows the field, so this path takes air only from the tables and not
			// from the A setter.
			float W, A, C, CAw, FAw;
			//Water Content from Slump
			if (airEntrained) {
				W = interpolation(Dmax, slump, nominalAggregateSize, Slumps, approximateWater_Air);
				A = interpolation(Dmax, exposureLevel, nominalAggregateSize, exposureLevels, approximateAir_Air);
			} else {
				W = interpolation(Dmax, slump, nominalAggregateSize, Slumps, approximateWater_NoAir);
				A = interpolation(Dmax, nominalAggregateSize, approximateAir_NoAir);
			}
			float wcr;
			if(airEntrained) {
				// When air is entrained, exposureStatus 1 caps the ratio at 0.50 and
				// exposureStatus 2 caps it at 0.45; other values leave it uncapped.
				wcr = interpolation(fc, fcs, wcRatio_Air);
				if (exposureStatus == 1 && wcr > 0.50)
					wcr = 0.50f;
				else if (exposureStatus == 2 && wcr > 0.45)
					wcr = 0.45f;
			}else{
				wcr = interpolation(fc, fcs, wcRatio_NoAir);
			}
			// Cement follows from water and ratio, e.g. W 205.8 at wcr 0.658 gives about 312.8.
			C = W / wcr;
			CAw = CaDensity * interpolation(FM, Dmax, finenessModuli, nominalAggregateSize, VolumeCA);
			float ca = (Gca + Gfa) / 2.0f;
			// Fine aggregate is the remainder after water, cement and coarse aggregate are taken
			// from an estimated total, which is built from the mean aggregate gravity, the air
			// percentage and Gc.
			FAw = 10 * ca * (100 - A) + (1 - ca / Gc) * C - (ca - 1) * W - W - C - CAw;
			// Moisture above the saturated-surface-dry level is taken from the added water. This
			// must use the dry masses, so it comes before the two scaling lines below.
			W -= (CAw * (Wca - WssdCa) + FAw * (Wfa - WssdFa));
			// Multiplying by moisture plus one turns dry aggregate masses into wet batch masses.
			CAw *= (Wca + 1);
			FAw *= (Wfa + 1);

			if (!laboratorySample) {
				finalWater = W;
				finalCement = C;
				finalCA = CAw;
				finalFA = FAw;
				finalAir = A;
				Log.i("LOG", "W="+finalWater+" ; C="+finalCement+" ; CAw="+finalCA+" ; FAw="+finalFA+" ; A="+finalAir);
			} else if (laboratorySample) {
				//Trial batch: 0.02 of the computed quantities, scaled by the measured yield
				double caBatch = CAw * 0.02;
				// The trial batch is 0.02 of the design masses plus the measured water, and
				// dividing by sampleU gives the yield.
				float yield = (float) ((CAw + FAw + C) * 0.02 + sampleW) / sampleU;
				// Adds 2 per 10 units of slump shortfall and subtracts 3 per unit of excess air.
				// For example, slump 75 against a sample of 55 adds 4.
				float adjW = (float) (sampleW + caBatch / (Wca + 1) * (Wca - WssdCa) + FAw * 0.02 / (Wfa + 1) * (Wfa - WssdFa)) / yield
						+ (slump - sampleSlump) / 10 * 2 - (A - sampleA) * 3;
				// Cement is recomputed from the adjusted water with the same capped ratio.
				C = adjW / wcr;
				finalCement = C;
				float caWet = (float) (caBatch / yield);
				float caDry = caWet / (Wca + 1);
				// Fine aggregate fills what is left of sampleU after the coarse aggregate (at
				// saturated-surface-dry), water and cement, converted back to a dry mass.
				float faDry = (sampleU - ((WssdCa + 1) * caDry + adjW + C)) / (WssdFa + 1);
				finalWater = adjW - (caDry * (Wca - WssdCa) + faDry * (Wfa - WssdFa));
				finalCA = caWet;
				finalFA = (Wfa + 1) * faDry;
				finalAir = A;
			}
		}else if( isSmallJobs ){
			// x counts the entries of concreteMix_SJ_NAS at or below Dmax. For example, Dmax 20
			// gives x 1, so with smallJobsMM 0 the rows are 3 and 6 and the result is exactly 370,
			// 780, 990. Dmax must lie from 12.5 up to below 50 so that x and x+1 are both valid.
			float nas[] = new float[]{ 0,0,0 };
			int x=-1;
			for(float n:concreteMix_SJ_NAS){
				if(Dmax >= n)
					x++;
			}
			if(airEntrained) {
				nas[0] = concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][0] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMixAir_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][0] - concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][0]);
				nas[1] = concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][1] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMixAir_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][1] - concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][1]);
				nas[2] = concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][2] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMixAir_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][2] - concreteMixAir_SJ_Ingredients[x * 3 + smallJobsMM][2]);
			}else{
				nas[0] = concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][0] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMix_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][0] - concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][0]);
				nas[1] = concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][1] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMix_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][1] - concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][1]);
				nas[2] = concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][2] + (Dmax - concreteMix_SJ_NAS[x]) / (concreteMix_SJ_NAS[x + 1] - concreteMix_SJ_NAS[x]) * (concreteMix_SJ_Ingredients[(x + 1) * 3 + smallJobsMM][2] - concreteMix_SJ_Ingredients[x * 3 + smallJobsMM][2]);
			}
			finalCement = nas[0];
			finalFA = nas[1];
			finalCA = nas[2];
			// Moisture state 1 adds 30 to the fine aggregate and state 2 adds 60.
			if(FaMoistureState == 1)
				finalFA += 30;
			else if(FaMoistureState == 2)
				finalFA += 60;

			//Water
			finalWater = sampleU - finalCement - finalCA - finalFA;
		}

		return this;
	}

	/**
	 * Linear interpolation: i counts the entries of x at or below val. For example, fc 22 over fcs
	 * gives i 1, so 0.69 + 0.4 × (0.61 − 0.69) = 0.658.
	 */
	private static float interpolation(float val, float x[], float y[]){
		int i=-1;
		for(float vx:x){
			if(val >= vx)
				i++;
		}

		// A val below x[0] leaves i at −1, and a val at or above the last x makes i+1 run past the
		// end; both throw ArrayIndexOutOfBoundsException.
		return y[i] + ((val-x[i])/(x[i+1]-x[i])) * (y[i+1]-y[i]);
	}

	/**
	 * Bilinear interpolation: it first interpolates along y in rows DmI and DmI+1, then between
	 * those results along x. For example, Dmax 12.5 and slump 60 in the non-air water table give
	 * 199 + 0.4 × 17 = 205.8. The x weight is 0, so the result is 205.8.
	 */
	private static float interpolation(float Dmax, float slump, float x[], float y[], float z[][]){
		int DmI = -1, sI = -1;
		for(float dm:x)
			if(Dmax >= dm)
				DmI++;
		for(float sl:y)
			if(slump >= sl)
				sI++;
		//Interpolation
		float firstBase = z[DmI][sI];
		float d1 = y[sI];
		float firstNext = z[DmI][sI + 1];
		float d2 = y[sI + 1];
		float first = firstBase+((slump-d1)/(d2-d1))*(firstNext-firstBase);

		float secBase = z[DmI+1][sI];
		d1 = y[sI];
		float secNext = z[DmI+1][sI+1];
		d2 = y[sI+1];
		float second = secBase+((slump-d1)/(d2-d1))*(secNext-secBase);

		d1 = x[DmI];
		d2 = x[DmI+1];
		return first+((Dmax-d1)/(d2-d1))*(second-first);
	}
}

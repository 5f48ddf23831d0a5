/*
 * Gives every letter of the alphabet index the same click listener: it looks up one TextView per
 * letter, plus the one under R.id.__, in the activity's current layout. It keeps no state. It must
 * run after the activity has set a content view that holds all 27 ids. The shared listener has to
 * work out which letter was tapped from the View it is passed.
 */
package br.com.dranero.backup.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import br.com.dranero.backup.R;

/**
 * Has only a static method, so it needs no instance.
 */
public class Indice {

	/**
	 * Metodo responsavel por iniciar o objeto indice que esta presente na tela de visualizacao
	 * de contatos e imagens
	 * @param activity - Activity - Activity
	 * @param click - OnClickListener - listener associado a cada letra do indice
	 */
	public static void initObjetoIndice(Activity activity, View.OnClickListener click) {
		
		// findViewById searches the activity's current layout, so a missing id yields null. The
		// matching setOnClickListener call below then throws NullPointerException, and the views
		// handled before it keep the listener.
		TextView indiceA = (TextView) activity.findViewById(R.id.A);
		TextView indiceB = (TextView) activity.findViewById(R.id.B);
		TextView indiceC = (TextView) activity.findViewById(R.id.C);
		TextView indiceD = (TextView) activity.findViewById(R.id.D);
		TextView indiceE = (TextView) activity.findViewById(R.id.E);
		TextView indiceF = (TextView) activity.findViewById(R.id.F);
		TextView indiceG = (TextView) activity.findViewById(R.id.G);
		TextView indiceH = (TextView) activity.findViewById(R.id.H);
		TextView indiceI = (TextView) activity.findViewById(R.id.I);
		TextView indiceJ = (TextView) activity.findViewById(R.id.J);
		TextView indiceK = (TextView) activity.findViewById(R.id.K);
		TextView indiceL = (TextView) activity.findViewById(R.id.L);
		TextView indiceM = (TextView) activity.findViewById(R.id.M);
		TextView indiceN = (TextView) activity.findViewById(R.id.N);
		TextView indiceO = (TextView) activity.findViewById(R.id.O);
		TextView indiceP = (TextView) activity.findViewById(R.id.P);
		TextView indiceQ = (TextView) activity.findViewById(R.id.Q);
		TextView indiceR = (TextView) activity.findViewById(R.id.R);
		TextView indiceS = (TextView) activity.findViewById(R.id.S);
		TextView indiceT = (TextView) activity.findViewById(R.id.T);
		TextView indiceU = (TextView) activity.findViewById(R.id.U);
		TextView indiceV = (TextView) activity.findViewById(R.id.V);
		// X is looked up before Y and W here. The order has no effect, since each view is handled
		// on its own.
		TextView indiceX = (TextView) activity.findViewById(R.id.X);
		TextView indiceY = (TextView) activity.findViewById(R.id.Y);
		TextView indiceW = (TextView) activity.findViewById(R.id.W);
		TextView indiceZ = (TextView) activity.findViewById(R.id.Z);
		TextView indice_ = (TextView) activity.findViewById(R.id.__);
		
		// Passing null as click clears these listeners instead of failing, since
		// setOnClickListener accepts null.
		indice_.setOnClickListener(click);
		indiceA.setOnClickListener(click);
		indiceB.setOnClickListener(click);
		indiceC.setOnClickListener(click);
		indiceD.setOnClickListener(click);
		indiceE.setOnClickListener(click);
		indiceF.setOnClickListener(click);
		indiceG.setOnClickListener(click);
		indiceH.setOnClickListener(click);
		indiceI.setOnClickListener(click);
		indiceJ.setOnClickListener(click);
		indiceK.setOnClickListener(click);
		indiceL.setOnClickListener(click);
		indiceM.setOnClickListener(click);
		indiceN.setOnClickListener(click);
		indiceO.setOnClickListener(click);
		indiceP.setOnClickListener(click);
		indiceQ.setOnClickListener(click);
		indiceR.setOnClickListener(click);
		indiceS.setOnClickListener(click);
		indiceT.setOnClickListener(click);
		indiceU.setOnClickListener(click);
		indiceV.setOnClickListener(click);
		indiceX.setOnClickListener(click);
		indiceY.setOnClickListener(click);
		indiceW.setOnClickListener(click);
		indiceZ.setOnClickListener(click);
	}
}

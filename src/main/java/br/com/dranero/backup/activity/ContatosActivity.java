/*
 * Shows the contacts already loaded into Sistema.contatos and gives the adapter the positions
 * where the initial letter changes, so each group can get its header. Taps on the alphabetical
 * index reach onClick, which asks the adapter for the first position of that letter and scrolls
 * the list there.
 */
package br.com.dranero.backup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.util.Indice;
import br.com.dranero.backup.view.adapter.ContatosListAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

/**
 * Lista dos contatos de Sistema.contatos, com a letra no inicio de cada grupo, a caixa de selecao
 * de cada um e o indice alfabetico que leva a lista ate a letra tocada.
 */
public class ContatosActivity extends SherlockActivity implements View.OnClickListener {

	private ListView lista;
	private ContatosListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contatos);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Posicoes onde a primeira letra muda em relacao ao contato anterior
		ArrayList<Integer> divisores = new ArrayList<Integer>();
		// Starts at 1 because each position is compared with the one before it. With initials A,
		// A, B, C the list becomes [2, 3], and upper-casing keeps 'a' and 'A' in one group.
		for (int i = 1; i < Sistema.contatos.size(); i++) {
			if (primeiraLetra(i) != primeiraLetra(i - 1)) {
				divisores.add(i);
			}
		}

		lista = (ListView) findViewById(R.id.contatos_lista);
		adapter = new ContatosListAdapter(this, Sistema.contatos, divisores);
		lista.setAdapter(adapter);

		Indice.initObjetoIndice(this, this);
	}

	private char primeiraLetra(int posicao) {
		return Sistema.contatos.get(posicao).getNome().toUpperCase().charAt(0);
	}

	/**
	 * Clique numa letra do indice: a lista vai ao primeiro contato da letra ("#" ao inicio).
	 */
	public void onClick(View v) {
		// The letter is the first character of the tapped view's text; -1 means the letter has no
		// position, and the list then stays where it is.
		int posicao = adapter.getPositionForSection(((TextView) v).getText().charAt(0));
		if (posicao != -1) {
			lista.setSelection(posicao);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes this screen, so the screen that opened it shows again rather than a new
			// instance.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Binds each ImagensVo of a list to a row layout, showing the decoded picture and a checkbox that
 * mirrors its selection flag; the item id is just the position.
 */
package br.com.dranero.backup.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.model.vo.ImagensVo;

import java.util.List;

/**
 * Grade de imagens, cada uma com a caixa que mostra se esta selecionada.
 */
public class ImagensListAdapter extends BaseAdapter {

	private Context context;
	private List<ImagensVo> imagens;

	public ImagensListAdapter(Context context, List<ImagensVo> imagens) {
		this.context = context;
		this.imagens = imagens;
	}

	public int getCount() {
		// A null list shows no rows.
		return (imagens != null ? imagens.size() : 0);
	}

	public Object getItem(int location) {
		return imagens.get(location);
	}

	public long getItemId(int location) {
		return location;
	}

	public View getView(int location, View convertView, ViewGroup parent) {
		View currentView = convertView;
		// A recycled view is reused as it is, and only the image and the checkbox are reset below.
		if (convertView == null) {
			currentView = LayoutInflater.from(context).inflate(R.layout.row_list_imagens, parent, false);
		}
		ImagensVo imagem = imagens.get(location);

		ImageView img = (ImageView) currentView.findViewById(R.id.row_list_imagens_img);
		// The stored file URI is turned back into a plain path. BitmapFactory returns null for
		// content it cannot decode, which leaves the image empty.
		img.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(imagem.getPath()).getPath()));

		CheckBox chkBox = (CheckBox) currentView.findViewById(R.id.row_list_imagens_chk);
		chkBox.setChecked(imagem.isSelecionado());

		return currentView;
	}
}

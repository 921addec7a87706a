/*
 * Lays out a growing photo grid as a vertical stack of six-image blocks inflated from two layouts.
 * addItems and setItems feed the item list and call addFotosAsymmetricGridView. That method adds a
 * block only while six unshown items remain, and hands each image slot to setFotoOnGridView, which
 * loads the picture with Glide. qntMostrados is the shared cursor of items already placed;
 * setItems resets it and drops the existing blocks.
 */
package br.com.ixnorio.primelanlib.AsymmetricGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixnorio.primelanlib.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class AsymmetricGridView extends LinearLayout{

    private ArrayList<AsymmetricItem> items = new ArrayList<AsymmetricItem>();
    /**
     * Count of items already loaded into views; always a multiple of 6 between blocks, since every
     * block consumes exactly six.
     */
    private int qntMostrados = 0;
    private Context ctx;
    private LayoutInflater inflater;

    public AsymmetricGridView(Context context) {
        super(context);
        ctx = context;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AsymmetricGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AsymmetricGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call loads the item at qntMostrados and advances it by one. The six calls for a block
     * use six consecutive items even though posicao stays at the block's start.
     */
    protected void setFotoOnGridView(ImageView foto, int posicao){
        foto.setOnClickListener(items.get(posicao).getOnClickListener());
        // The img1 slot always gets the full image. The other slots choose between getThumb and
        // getImage, depending on whether the item at posicao has a thumbnail.
        if(foto.getId() == R.id.img1){
            Glide.with(ctx.getApplicationContext())
                    .load(items.get(qntMostrados++).getImage())
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(foto);
        }else{
            if(items.get(posicao).getThumb() != null){
                Glide.with(ctx.getApplicationContext())
                        .load(items.get(qntMostrados++).getThumb())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(foto);
            }else{
                Glide.with(ctx.getApplicationContext())
                        .load(items.get(qntMostrados++).getImage())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(foto);
            }
        }
    }

    protected void addFotosAsymmetricGridView(){
        LinearLayout layout1;
        ImageView img1, img2, img3, img4, img5, img6;
        // Leftover items wait until a later addItems completes six. With 14 items, blocks are
        // added at cursor 0 and 6; 14 >= 18 fails, so 2 items stay hidden.
        while(items.size() >= qntMostrados + 6){
            // Blocks start at cursor 0, 6, 12, 18..., so cursor%12 alternates the left and right
            // layouts: 0 and 12 are left, 6 and 18 are right.
            if(qntMostrados%12 == 0){
                layout1 = (LinearLayout)inflater.inflate(R.layout.grid_layout_esq, null);
            }else{
                layout1 = (LinearLayout)inflater.inflate(R.layout.grid_layout_dir, null);
            }

            img1 = (ImageView)layout1.findViewById(R.id.img1);
            img2 = (ImageView)layout1.findViewById(R.id.img2);
            img3 = (ImageView)layout1.findViewById(R.id.img3);
            img4 = (ImageView)layout1.findViewById(R.id.img4);
            img5 = (ImageView)layout1.findViewById(R.id.img5);
            img6 = (ImageView)layout1.findViewById(R.id.img6);

            setFotoOnGridView(img1, qntMostrados);
            setFotoOnGridView(img2, qntMostrados);
            setFotoOnGridView(img3, qntMostrados);
            setFotoOnGridView(img4, qntMostrados);
            setFotoOnGridView(img5, qntMostrados);
            setFotoOnGridView(img6, qntMostrados);
            addView(layout1);
        }
    }

    /**
     * A null argument adds nothing but still retries placing pending items.
     */
    public void addItems(ArrayList<AsymmetricItem> moreItems){
        if(moreItems != null)
            items.addAll(moreItems);

        addFotosAsymmetricGridView();
    }

    public void setItems(ArrayList<AsymmetricItem> items) {
        removeAllViews();
        qntMostrados = 0;
        // The caller's list itself becomes the backing list, so later addItems calls append to it.
        this.items = items;
        addFotosAsymmetricGridView();
    }
}

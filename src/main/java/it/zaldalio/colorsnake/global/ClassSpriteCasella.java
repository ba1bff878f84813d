package it.zaldalio.colorsnake.global;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * intuitivamente estendo la classe sprite aggiungendo il parametro status
 */
public class ClassSpriteCasella extends Sprite {

	// status:
	// 0 leggera
	// 1 media
	// 2 pesante
	// 3 esplosa
	int status;

	// casella color:
	int color;

	// ====================================================
	// costruttore
	// ====================================================
	public ClassSpriteCasella(float pX, float pY, float pW, float pH, TextureRegion pCasellaTextureRegion,
			int pStatus, int pColor) {
		super(pX, pY, pW, pH, pCasellaTextureRegion);
		// Width and height are set again after the super call, which already received pW and pH.
		this.setWidth(pW);
		this.setHeight(pH);
		this.status = pStatus;
		this.color = pColor;

	}

	// setta il valore dello status
	public void setStatus(int pStatus, int pColor) {
		// Status and color are always set together, so a status change also takes a color.
		this.color = pColor;
		this.status = pStatus;
	}

	// incrementa lo status
	public void statusIncrease() {
		// No upper bound: from 3 it goes to 4, outside the listed states.
		this.status++;
	}

	public int getStatus() {
		return this.status;
	}

	public int getColor() {
		return this.color;
	}
}

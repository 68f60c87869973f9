#version 150
in vec4 v_color;
in vec2 v_texCoords;
in vec2 v_screen;
uniform sampler2D u_texture;
// each cell's colour, in the left half (the top left quarter) of the chunk's data texture
uniform sampler2D u_texture1;
// the chunk grown by its bleed cell on every side, as fractions of the screen: the data texture's bounds
uniform vec2 v_topLeftWithBleed;
uniform vec2 v_bottomRightWithBleed;
out vec4 fragColor;

void main() {
	// 0..1 across the data cells, left to right and top to bottom (data row 0 is the top row)
	vec2 cell = (v_screen - v_topLeftWithBleed) / (v_bottomRightWithBleed - v_topLeftWithBleed);
	vec4 colour = texture(u_texture1, cell * 0.5);
	// the tileset gives the shape, the cell its colour
	fragColor = v_color * vec4(colour.rgb, colour.a * texture(u_texture, v_texCoords).a);
}

#version 150
in vec4 a_position;
in vec4 a_color;
in vec2 a_texCoord0;
uniform mat4 u_projTrans;
out vec4 v_color;
out vec2 v_texCoords;
// where the vertex is on the screen, as a fraction (0,0 bottom left), as v_topLeftWithBleed is given
out vec2 v_screen;

void main() {
	v_color = a_color;
	v_color.a = v_color.a * (255.0 / 254.0);
	v_texCoords = a_texCoord0;
	gl_Position = u_projTrans * a_position;
	v_screen = (gl_Position.xy / gl_Position.w) * 0.5 + 0.5;
}
